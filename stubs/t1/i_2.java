package t1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the transport library's event store, which is also its synchronization guard. */
public final class i_2 implements u1.c_2 {
    /** The stored events of each context. */
    public final Map<m1.i_2, List<m1.h_2>> a = new LinkedHashMap<>();

    /** Runs the critical section under the store's lock. */
    public synchronized Object l(r1.a_2 section) {
        return section.a();
    }

    public synchronized void b(m1.i_2 context, m1.h_2 event) {
        a.computeIfAbsent(context, key -> new ArrayList<>()).add(event);
    }
}
