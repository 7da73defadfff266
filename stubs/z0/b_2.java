package z0;

/** Stand-in for the payment SDK's environment setting; 3 selects its sandbox. */
public final class b_2 {
    public static int d;
}
