package S2;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the compiled Kotlin library's toSet: the items in their order. */
public final class i_2 {
    public static Set v(Iterable items) {
        Set set = new LinkedHashSet();
        for (Object item : items) {
            set.add(item);
        }
        return set;
    }
}
