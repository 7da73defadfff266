package E2;

/** Stand-in for the Flutter engine's answer to a method call. */
public interface j_2 {
    void b(Object value);

    void d(String code, String message, Object details);

    void c();
}
