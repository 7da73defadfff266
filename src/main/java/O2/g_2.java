package O2;

/**
 * Held by UpdateManager as its handler, built as kind 1 with the manager as its target.
 */
public final class g_2 {
    public final Object target;
    public final int kind;

    public g_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
