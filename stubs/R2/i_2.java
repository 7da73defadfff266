package R2;

/** Stand-in for the compiled Kotlin library's unit value. */
public final class i_2 {
    public static final i_2 a = new i_2();

    private i_2() {
    }
}
