package n1;

import java.util.Map;

/** Stand-in for the transport library's registry of backends by name. */
public final class BackendRegistry {
    private final Map<String, f_2> backends;

    public BackendRegistry(Map<String, f_2> backends) {
        this.backends = backends;
    }

    /** The backend of that name, or null. */
    public f_2 a(String name) {
        return backends.get(name);
    }
}
