package k1;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the transport library's backend, which decorates an event with its own metadata. */
public final class b_2 implements n1.f_2 {
    private final Map<String, String> extras;

    public b_2(Map<String, String> extras) {
        this.extras = extras;
    }

    public m1.h_2 a(m1.h_2 event) {
        Map<String, String> metadata = new LinkedHashMap<>(event.b);
        metadata.putAll(extras);
        return new m1.h_2(event.a, metadata);
    }
}
