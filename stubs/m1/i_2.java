package m1;

/** Stand-in for the transport library's TransportContext: a is the backend name. */
public final class i_2 {
    public final String a;

    public i_2(String backendName) {
        this.a = backendName;
    }
}
