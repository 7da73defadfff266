package d3;

import java.util.Objects;

/** Stand-in for the compiled Kotlin library's null-safe equality. */
public final class g_2 {
    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
