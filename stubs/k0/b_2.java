package k0;

/** Stand-in for the compiled Kotlin library's string concatenation. */
public final class b_2 {
    public static String a(String first, String second) {
        return first + second;
    }
}
