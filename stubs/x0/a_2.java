package x0;

/** Stand-in for the compiled Kotlin library's call that makes a failed outcome. */
public final class a_2 {
    public static Object g(Throwable exception) {
        return new R2.d_2(exception);
    }
}
