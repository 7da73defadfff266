package G0;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the compiled Kotlin library's setOf. */
public final class d_2 {
    public static Set y(Object[] items) {
        return new LinkedHashSet(Arrays.asList(items));
    }
}
