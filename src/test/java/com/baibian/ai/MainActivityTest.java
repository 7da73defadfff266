/*
 * Launches MainActivity and sends one call on each channel it registers, checking that each
 * channel reaches a handler of its own. The update channel answers version name 0.1. Audio stop
 * succeeds. A blank order is refused as INVALID_ORDER, and an unknown payment method answers not
 * implemented.
 */
package com.baibian.ai;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void onCreateRegistersEachChannelToItsHandler() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("success 0.1", DartSide.send("app/update", "versionName", Map.of()));
        assertEquals("success null", DartSide.send("app/audio", "stop", Map.of()));
        assertEquals("error INVALID_ORDER orderString is required",
                DartSide.send("app/payment", "payWithAlipay", Map.of("orderString", " ")));
        assertEquals("not implemented", DartSide.send("app/payment", "stop", Map.of()));
    }
}
