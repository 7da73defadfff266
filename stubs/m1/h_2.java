package m1;

import java.util.Map;

/** Stand-in for the transport library's event: a name and its metadata. */
public final class h_2 {
    public final String a;
    public final Map<String, String> b;

    public h_2(String name, Map<String, String> metadata) {
        this.a = name;
        this.b = metadata;
    }
}
