package U1;

/** Stand-in for the transport library's schedule callback: told null on success, else the error. */
public interface a_2 {
    void a(Exception error);
}
