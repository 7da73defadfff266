/*
 * Drives the audio and payment channels of a launched MainActivity through DartSide, as the Dart
 * side would. It checks each answer's text together with the state of activity.mediaPlayer. Setup
 * registers two 1000 ms files with the media player shadow and makes any player call in the wrong
 * state throw, as on a device. The payment call runs first without and then with the payment app
 * installed. A direct DispatchTask run covers a payment that throws.
 */
package com.baibian.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Looper;

import app.bridge.DispatchTask;
import app.bridge.PlaybackCompletionListener;

import java.lang.reflect.InvocationTargetException;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioPaymentChannelTest {
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only these two paths are known to the shadow, so any other path fails when the data
        // source is set, and the PLAY_FAILED cases rely on that.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/a.mp3"), new MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/b.mp3"), new MediaInfo(1000, 0));
        // As on a device, a call in the wrong state, such as stop after release, throws.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    private static String play(String path) throws InterruptedException {
        // A null path sends no path key at all, so a missing path and a blank path both reach the
        // handler's path check.
        return DartSide.send("app/audio", "playFile", path == null ? Map.of() : Map.of("path", path));
    }

    @Test
    public void playFileReplacesThePlayerAndCompletionReleasesIt() throws Exception {
        assertEquals("error INVALID_PATH path is required", play(null));
        assertEquals("error INVALID_PATH path is required", play("  "));
        // The shadow's own message for an unknown data source is passed through as the error's
        // message.
        assertTrue(play("/music/unknown.mp3").startsWith("error PLAY_FAILED Don't know what to do with dataSource"));

        assertEquals("success null", play("/music/a.mp3"));
        MediaPlayer first = activity.mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        assertEquals("success null", play("/music/b.mp3"));
        // Playing b must release the first player before replacing it, which leaves the first
        // player in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        MediaPlayer second = activity.mediaPlayer;
        // A completion from the first, already replaced player does not touch the field, which
        // still holds the second player.
        new PlaybackCompletionListener(activity).onCompletion(first);
        assertSame(second, activity.mediaPlayer);
        // The release happens only after main-looper time passes. Then the current player, here
        // the second, is expected to be released and the field cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(activity.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    @Test
    public void stopReleasesThePlayerEvenAfterAFailedPlayAndOtherMethodsAreNotImplemented() throws Exception {
        play("/music/a.mp3");
        MediaPlayer player = activity.mediaPlayer;
        // stop releases the current player and clears the field.
        assertEquals("success null", DartSide.send("app/audio", "stop", Map.of()));
        assertNull(activity.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        play("/music/a.mp3");
        // After a failed play, stop still answers success, even though the shadow throws on calls
        // made in the wrong state.
        assertTrue(play("/music/unknown.mp3").startsWith("error PLAY_FAILED"));
        assertEquals("success null", DartSide.send("app/audio", "stop", Map.of()));
        // A method the audio handler does not know answers not implemented rather than error.
        assertEquals("not implemented", DartSide.send("app/audio", "pause", Map.of()));
    }

    @Test
    public void payWithAlipayNeedsTheAppAndAnswersThePaymentsResult() throws Exception {
        Map<String, Object> order = Map.of("orderString", "app_id=1&biz_content=x", "isSandbox", true);
        // With no payment app installed, the handler answers ALIPAY_APP_NOT_INSTALLED.
        assertEquals("error ALIPAY_APP_NOT_INSTALLED 检测到当前设备未安装支付宝客户端，请先安装支付宝后再试。",
                DartSide.send("app/payment", "payWithAlipay", order));

        PackageInfo alipay = new PackageInfo();
        // The test installs this package name, and the handler is expected to accept it as the
        // payment app.
        alipay.packageName = "hk.alipay.wallet";
        shadowOf(activity.getPackageManager()).installPackage(alipay);
        // The test resets this to 0 so that it can expect exactly 3 after one payment.
        z0.b_2.d = 0;
        String answer = DartSide.send("app/payment", "payWithAlipay", order);
        assertEquals(3, z0.b_2.d);
        // The payment service's stand-in answers every order unpaid.
        assertEquals("success {resultStatus=4000, memo=payment service unavailable (stand-in), result=}", answer);
    }

    @Test
    public void aPaymentThatThrowsReportsTheUnderlyingCause() {
        DartSide.Answer result = new DartSide.Answer();
        // A cause wrapped in InvocationTargetException is unwrapped so that its own message is
        // reported. An exception with no message is reported by its class name instead.
        new DispatchTask(result, activity, new InvocationTargetException(new IllegalStateException("no network")), 0).run();
        assertEquals("error ALIPAY_PAY_FAILED no network", result.text);
        new DispatchTask(result, activity, new IllegalStateException(), 0).run();
        assertEquals("error ALIPAY_PAY_FAILED java.lang.IllegalStateException", result.text);
    }
}
