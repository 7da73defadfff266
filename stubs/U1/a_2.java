package U1;

/** Stand-in for the transport library's schedule callback. */
public interface a_2 {
}
