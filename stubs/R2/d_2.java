package R2;

/** Stand-in for the compiled Kotlin library's failed outcome, holding its Throwable. */
public final class d_2 {
    public final Throwable a;

    public d_2(Throwable exception) {
        this.a = exception;
    }
}
