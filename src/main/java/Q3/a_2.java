package Q3;

import E2.j_2;

/**
 * Kind 2 runs on the UI thread and answers the payment's result map as the channel result's
 * success.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int kind;
    public final Object payload;

    public a_2(Object target, int kind, Object payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        ((j_2) this.target).b(this.payload);
    }
}
