package u1;

/** Stand-in for the transport library's synchronization guard type. */
public interface c_2 {
}
