package p0;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;

/** Stand-in for the compiled Kotlin library's closeFinally. */
public final class b_2 {
    /** Closes; with a cause given, a failure to close is added to it as suppressed. */
    public static void d(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            if (cause == null) {
                throw new UncheckedIOException(e);
            }
            cause.addSuppressed(e);
        }
    }
}
