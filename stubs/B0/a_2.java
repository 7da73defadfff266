package B0;

import java.util.Map;

/** Stand-in for the Flutter engine's method call: the method name and its named arguments. */
public final class a_2 {
    public final String b;
    private final Map<String, Object> arguments;

    public a_2(String method, Map<String, Object> arguments) {
        this.b = method;
        this.arguments = arguments;
    }

    /** The named argument, or null. */
    public Object k(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
