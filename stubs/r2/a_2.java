package r2;

/** Stand-in for a library's operation state; c is set while answers are still wanted. */
public final class a_2 {
    public volatile boolean c;
}
