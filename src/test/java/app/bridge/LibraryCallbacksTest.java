/*
 * Checks several classes by building each with a kind number and running or calling it directly,
 * with no method channel in between. DispatchTask is run with a document parser, a transport
 * scheduler and a cancellable body. ProviderFactory and ChoiceFunction are called once per kind.
 * Each test then reads what is left behind: parsed metadata, stored events and handler outcomes,
 * an answer's text, an authority string or a returned value.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.baibian.ai.DartSide;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallbacksTest {
    @Test
    public void kind2ReadsTheExternalProgramsOutputIntoMetadata() {
        ExternalParser parser = new ExternalParser(Map.of(Pattern.compile("^Title: (.*)$"), "title"));
        Metadata metadata = new Metadata();
        byte[] output = "Title: one\nPages: 3\nTitle: two\n".getBytes(StandardCharsets.UTF_8);
        // Built with kind 2, the task is given the byte stream as the external program's output
        // and the metadata to fill.
        new DispatchTask(parser, new ByteArrayInputStream(output), metadata, 2).run();
        // Both Title lines match, and their values are kept in order, so a repeated key collects
        // every value. The Pages line has no pattern and adds nothing.
        assertArrayEquals(new String[]{"one", "two"}, metadata.getValues("title"));
    }

    @Test
    public void kind3StoresTheDecoratedEventOnlyForARegisteredBackendAndTellsTheHandler() {
        t1.i_2 store = new t1.i_2();
        k1.b_2 backend = new k1.b_2(Map.of("sdk", "35"));
        r1.b_2 scheduler = new r1.b_2(new n1.BackendRegistry(Map.of("cct", backend)), store);
        m1.i_2 known = new m1.i_2("cct");
        m1.i_2 unknown = new m1.i_2("other");
        m1.h_2 event = new m1.h_2("launch", Map.of());

        List<Exception> outcomes = new ArrayList<>();

        // The unknown backend runs first: the store must stay empty, and the handler is told the
        // error before the known backend runs.
        new DispatchTask(scheduler, unknown, outcomes::add, event).run();
        assertTrue(store.a.isEmpty());
        assertEquals("Transport backend 'other' is not registered", outcomes.get(0).getMessage());
        new DispatchTask(scheduler, known, outcomes::add, event).run();
        // The stored event's metadata holds the backend's extras, because k1.b_2 copies the
        // event's empty map and adds sdk=35 to it.
        assertEquals(Map.of("sdk", "35"), store.a.get(known).get(0).b);
        assertEquals(2, outcomes.size());
        // Each run told the handler once, and a null outcome marks the second run's success.
        assertNull(outcomes.get(1));
    }

    @Test
    public void otherKindsAnswerOnlyWhileTheFlagIsSet() {
        r2.a_2 state = new r2.a_2();
        o2.a_2 failing = () -> {
            throw new IllegalStateException("busy");
        };
        DartSide.Answer done = new DartSide.Answer();
        DartSide.Answer failed = new DartSide.Answer();
        DartSide.Answer cleared = new DartSide.Answer();
        // With the flag set, a body that returns answers success null, and a body that throws
        // answers CANCEL_ERROR with the exception's message.
        state.c = true;
        new DispatchTask(state, (o2.a_2) () -> { }, done, 4).run();
        new DispatchTask(state, failing, failed, 4).run();
        state.c = false;
        // With the flag cleared, the answer is left untouched, so its text stays null.
        new DispatchTask(state, (o2.a_2) () -> { }, cleared, 4).run();
        assertEquals("success null", done.text);
        assertEquals("error CANCEL_ERROR busy", failed.text);
        assertNull(cleared.text);
    }

    @Test
    public void shareProviderAuthorityIsTheActivitysPackageElseTheApplications() {
        // Overriding the package name tells the application apart from the activity, which would
        // otherwise report the same package.
        Context application = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "app.shared";
            }
        };
        A3.h_2 share = new A3.h_2(application, null);
        assertEquals("app.shared.flutter.share_provider", new ProviderFactory(share, 1).a());
        // Once an activity is set, its package wins over the application's.
        share.c = Robolectric.buildActivity(Activity.class).get();
        assertEquals("com.baibian.ai.flutter.share_provider", new ProviderFactory(share, 1).a());
    }

    @Test
    public void choiceFunctionKinds() {
        assertSame(R2.i_2.a, new ChoiceFunction(0).k(null));
        assertSame(R2.i_2.a, new ChoiceFunction(2).k(null));
        // Kind 1 formats a byte as two lowercase hex digits, so -1 (0xFF) gives ff. Kinds 0 and 2
        // give the unit value for a null input.
        assertEquals("ff", new ChoiceFunction(1).k((byte) -1));
        int random = (Integer) new ChoiceFunction(3).k(null);
        // Kind 3's value varies, so the test only checks that it is at least 65536.
        assertTrue(String.valueOf(random), random >= 65536);
    }
}
