package f3;

import java.util.Random;

/** Stand-in for the compiled Kotlin library's random source, backed by a java.util.Random. */
public class a_2 {
    private final Random random = new Random();

    public Random a() {
        return random;
    }
}
