package c3;

/** Stand-in for the compiled Kotlin library's one-argument function type. */
public interface l_2 {
    Object k(Object input);
}
