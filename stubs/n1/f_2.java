package n1;

/** Stand-in for the transport library's TransportBackend type. */
public interface f_2 {
}
