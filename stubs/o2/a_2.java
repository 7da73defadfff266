package o2;

/** Stand-in for a library's operation that DispatchTask runs. */
public interface a_2 {
    void a();
}
