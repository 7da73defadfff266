package k3;

/** Stand-in for the compiled Kotlin library's isBlank: empty or only white space. */
public final class g_2 {
    public static boolean x(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
