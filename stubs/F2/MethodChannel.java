package F2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Flutter engine's named method channels: the app registers a handler under a
 * channel name, and the Dart side's stand-in sends calls to it.
 */
public final class MethodChannel {
    private static final Map<String, m_2> HANDLERS = new ConcurrentHashMap<>();

    public final String name;

    public MethodChannel(String name) {
        this.name = name;
    }

    public void setMethodCallHandler(m_2 handler) {
        HANDLERS.put(name, handler);
    }

    /** As the engine does: no handler is not implemented, a handler that throws answers error. */
    public static void send(String channel, B0.a_2 call, E2.j_2 result) {
        m_2 handler = HANDLERS.get(channel);
        if (handler == null) {
            result.c();
            return;
        }
        try {
            handler.d(call, result);
        } catch (Exception e) {
            result.d("error", e.getMessage(), null);
        }
    }
}
