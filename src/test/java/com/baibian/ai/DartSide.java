package com.baibian.ai;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import F2.MethodChannel;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** Sends one call on a method channel, as the Dart side does, and waits for its answer. */
public final class DartSide {
    private DartSide() {
    }

    /** Keeps an answer as "success VALUE", "error CODE MESSAGE" or "not implemented". */
    public static final class Answer implements E2.j_2 {
        public volatile String text;

        public void b(Object value) {
            text = "success " + value;
        }

        public void d(String code, String message, Object details) {
            text = "error " + code + " " + message;
        }

        public void c() {
            text = "not implemented";
        }
    }

    /** The answer, or "no answer" after 10 s. */
    static String send(String channel, String method, Map<String, Object> arguments) throws InterruptedException {
        Answer answer = new Answer();
        MethodChannel.send(channel, new B0.a_2(method, arguments), answer);
        idleUntil(() -> answer.text != null);
        return answer.text == null ? "no answer" : answer.text;
    }

    /** Runs the UI thread's tasks, which worker threads post to, until done or 10 s have passed. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
