package k3;

/** Stand-in for the compiled Kotlin library's String.endsWith(suffix, ignoreCase). */
public final class o_2 {
    public static boolean j(String text, String suffix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, text.length() - suffix.length(), suffix, 0, suffix.length());
    }
}
