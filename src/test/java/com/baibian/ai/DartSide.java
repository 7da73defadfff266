package com.baibian.ai;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import F2.MethodChannel;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Sends one call on a method channel, as the Dart side does, and waits for its answer. */
final class DartSide {
    private DartSide() {
    }

    /** "success VALUE", "error CODE MESSAGE", "not implemented", or "no answer" after 10 s. */
    static String send(String channel, String method, Map<String, Object> arguments) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        MethodChannel.send(channel, new B0.a_2(method, arguments), new E2.j_2() {
            public void b(Object value) {
                answer.set("success " + value);
            }

            public void d(String code, String message, Object details) {
                answer.set("error " + code + " " + message);
            }

            public void c() {
                answer.set("not implemented");
            }
        });
        idleUntil(() -> answer.get() != null);
        return answer.get() == null ? "no answer" : answer.get();
    }

    /** Runs the UI thread's tasks, which worker threads post to, until done or 10 s have passed. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
