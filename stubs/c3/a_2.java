package c3;

/** Stand-in for the compiled Kotlin library's no-argument function type. */
public interface a_2 {
    Object a();
}
