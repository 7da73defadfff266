package S2;

import E2.j_2;

import c3.l_2;

/**
 * Kind 1 answers the install status that UpdateManager reports as the channel result's success.
 */
public final class a_2 implements l_2 {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object k(Object status) {
        ((j_2) this.target).b(status);
        return R2.i_2.a;
    }
}
