package r1;

import java.util.logging.Logger;

/** Stand-in for the transport library's scheduler: its backend registry, guard and logger. */
public final class b_2 {
    public static final Logger f = Logger.getLogger("DefaultScheduler");

    public final n1.BackendRegistry c;
    public final u1.c_2 e;

    public b_2(n1.BackendRegistry registry, u1.c_2 guard) {
        this.c = registry;
        this.e = guard;
    }
}
