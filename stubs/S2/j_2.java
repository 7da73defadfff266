package S2;

import java.util.Arrays;
import java.util.List;

/** Stand-in for the compiled Kotlin library's listOf. */
public final class j_2 {
    public static List k(Object[] items) {
        return Arrays.asList(items);
    }
}
