/*
 * Runs one of five jobs, chosen by kind. Kind 1 calls payWithAlipay on a background thread and
 * posts the outcome to the UI thread; a throwable comes back as a new kind 0 task that reports it.
 * Kind 2 forwards to ExternalParser.c. Kind 3 schedules an event on a named transport backend. Any
 * other kind runs an operation while a state flag allows it. Fields target, callback and payload
 * change meaning with kind, and only the scheduler constructor sets handler.
 */
package app.bridge;

import E2.j_2;

import com.baibian.ai.MainActivity;

import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.logging.Logger;

import m1.i_2;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;

public final class DispatchTask implements Runnable {

    /**
     * Values 0 to 3 pick their own branch in run; every other value takes the default branch.
     */
    public final int kind;

    public final Object target;
    public final Object callback;
    public final Object payload;
    // Kind 3's schedule callback, told the outcome.
    public final U1.a_2 handler;

    /**
     * Java picks this overload when the third argument is a j_2, as in MethodCallHandler's kind 1
     * task. Here target comes first and callback third, and handler stays null, so kind 3 must use
     * the scheduler constructor.
     */
    public DispatchTask(Object target, Object payload, j_2 callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.callback = callback;
        this.handler = null;
    }

    /**
     * Java picks this overload for a Serializable third argument, such as the Throwable in kind
     * 1's catch. Here callback comes first and target second, so the same three fields get filled
     * in a different order.
     */
    public DispatchTask(Object callback, Object target, Serializable payload, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.target = target;
        this.payload = payload;
        this.handler = null;
    }

    public DispatchTask(r1.b_2 scheduler, i_2 event, U1.a_2 handler, m1.h_2 request) {

        this.kind = 3;
        this.callback = scheduler;
        this.target = event;
        this.payload = request;
        this.handler = handler;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;

        switch (kind) {
            case 0: {
                j_2 result = (j_2) this.callback;
                Throwable error = (Throwable) this.payload;
                Throwable cause;
                // Report the underlying cause of a wrapped failure
                if (error instanceof InvocationTargetException) {
                    cause = ((InvocationTargetException) error).getTargetException();
                    if (cause != null) {
                        error = cause;
                    }
                } else {
                    cause = error.getCause();
                    if (cause != null) {
                        error = cause;
                    }
                }
                String message = error.getMessage();
                // A throwable without a message reports its toString instead, which for a plain
                // Throwable is its class name.
                result.d("ALIPAY_PAY_FAILED", message == null ? error.toString() : message, null);
                return;
            }
            case 1: {
                MainActivity activity = (MainActivity) target;
                String orderString = (String) this.payload;
                j_2 result = (j_2) this.callback;
                try {
                    // This blocking call runs on the thread started by MethodCallHandler. Both the
                    // result and any failure are posted back through runOnUiThread, so the result
                    // object is only touched on the UI thread.
                    LinkedHashMap payResult = activity.payWithAlipay(orderString);
                    activity.runOnUiThread(new Q3.a_2(result, 2, payResult));
                } catch (Throwable ex) {
                    activity.runOnUiThread(new DispatchTask(result, activity, ex, 0));
                }
                return;
            }
            case 2: {
                ExternalParser.c((ExternalParser) this.callback, (InputStream) target, (Metadata) this.payload);
                return;
            }
            case 3: {
                r1.b_2 scheduler = (r1.b_2) this.callback;
                i_2 event = (i_2) target;
                String backend = event.a;
                m1.h_2 request = (m1.h_2) this.payload;
                Logger logger = r1.b_2.f;
                try {
                    n1.f_2 transport = scheduler.c.a(backend);
                    // For an unregistered backend it logs a warning, schedules nothing and hands the
                    // handler an IllegalArgumentException. Other exceptions are logged and handed
                    // on, not rethrown.
                    if (transport == null) {
                        String error = "Transport backend '" + backend + "' is not registered";
                        logger.warning(error);
                        handler.a(new IllegalArgumentException(error));
                    } else {
                        // The request goes through the transport's a, and the task handed to the
                        // executor carries the returned request, not the original. The handler
                        // gets null once l has returned.
                        m1.h_2 decorated = ((k1.b_2) transport).a(request);
                        u1.c_2 executor = scheduler.e;
                        r1.a_2 task = new r1.a_2(scheduler, event, decorated, 0);
                        ((t1.i_2) executor).l(task);
                        handler.a(null);
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    handler.a(e);
                }
                return;
            }
            default: {
                r2.a_2 state = (r2.a_2) target;
                o2.a_2 operation = (o2.a_2) this.payload;
                j_2 result = (j_2) this.callback;
                try {
                    // The state flag is checked again in the catch, so once it is false neither a
                    // success nor CANCEL_ERROR is reported. Only Exception is caught, so an Error
                    // still propagates.
                    if (state.c) {
                        operation.a();
                        result.b(null);
                    }
                } catch (Exception e) {
                    if (state.c) {
                        result.d("CANCEL_ERROR", e.getMessage(), null);
                    }
                }
                return;
            }
        }
    }
}
