package F2;

/** Stand-in for the Flutter engine's method-call handler of a method channel. */
public interface m_2 {
    void d(B0.a_2 call, E2.j_2 result) throws Exception;
}
