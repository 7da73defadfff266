package S2;

import c3.l_2;

/** Stand-in for the compiled Kotlin library's joinToString over a byte array. */
public final class h_2 {
    /** defaults is the compiled call's mask of defaulted arguments; the rest keep their defaults. */
    public static String u(byte[] bytes, String separator, l_2 transform, int defaults) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                joined.append(separator);
            }
            joined.append(transform.k(bytes[i]));
        }
        return joined.toString();
    }
}
