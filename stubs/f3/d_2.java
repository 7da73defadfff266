package f3;

/** Stand-in for the compiled Kotlin library's default random source. */
public final class d_2 {
    public static final a_2 a = new a_2();
}
