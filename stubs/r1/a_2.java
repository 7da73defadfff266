package r1;

/** Stand-in for the transport scheduler's critical section; kind 0 stores the event. */
public final class a_2 {
    public final b_2 scheduler;
    public final m1.i_2 context;
    public final m1.h_2 event;
    public final int kind;

    public a_2(b_2 scheduler, m1.i_2 context, m1.h_2 event, int kind) {
        this.scheduler = scheduler;
        this.context = context;
        this.event = event;
        this.kind = kind;
    }

    public Object a() {
        ((t1.i_2) scheduler.e).b(context, event);
        return null;
    }
}
