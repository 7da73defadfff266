/*
 * Drives the update channel of a launched MainActivity through DartSide, along with the download
 * manager, package manager and activity shadows. Each test starts with the installed app at
 * version code 1 and signed by one signature, and all tests share one external storage dir.
 * readyDownload queues a 0.2.0 download, marks it successful, creates the file named in the
 * manager's prefs and registers archive info for that file. After that, install checks see a
 * finished update they can parse. The tests check the answers of downloadUpdate, updateStatus and
 * installUpdate, the activities started, and the installAllowed flag that pause and resume set.
 */
package com.baibian.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Environment;

import app.bridge.UpdateManager;

import java.io.File;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateChannelTest {
    /**
     * The https form matters: the same host over http is refused as DOWNLOAD_FAILED.
     */
    private static final String URL = "https://oss.pgyer.com/app/update.apk";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowPackageManager packages;
    private PackageInfo installed;

    @Before
    public void launch() {
        // FileProvider keeps its first paths for the process: one external dir for all tests.
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get("target/external").toAbsolutePath());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        packages = shadowOf(activity.getPackageManager());
        installed = packages.getInternalMutablePackageInfo(activity.getPackageName());
        // Version code 1 is what an update must exceed, so an archive that also has code 1 is
        // refused as invalid.
        installed.setLongVersionCode(1);
        // This is the installed app's signature, which a downloaded archive must match.
        installed.signingInfo = signedBy("0a0b");
    }

    private static SigningInfo signedBy(String... signers) {
        // Builds a SigningInfo and sets its signatures through the shadow. Passing no signers
        // gives an empty array.
        SigningInfo info = Shadow.newInstanceOf(SigningInfo.class);
        Signature[] signatures = new Signature[signers.length];
        for (int i = 0; i < signers.length; i++) {
            signatures[i] = new Signature(signers[i]);
        }
        shadowOf(info).setSignatures(signatures);
        return info;
    }

    private static Map<String, Object> args(Object... keysAndValues) {
        // Keys and values alternate, so the argument count must be even, or reading the last value
        // runs past the array.
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return arguments;
    }

    private String send(String method, Object... keysAndValues) throws InterruptedException {
        return DartSide.send("app/update", method, args(keysAndValues));
    }

    private DownloadManager.Request request() {
        DownloadManager downloadManager = activity.getSystemService(DownloadManager.class);
        // The request is looked up by the id the manager kept for its last queued download, so it
        // is only there after a successful downloadUpdate.
        return shadowOf(downloadManager).getRequest(activity.getUpdateManager().getDownloadId());
    }

    /** Downloads 0.2.0 to its end and gives the saved file the archive info asked for. */
    private void readyDownload(long versionCode, SigningInfo signers) throws Exception {
        assertEquals("success null", send("downloadUpdate", "url", URL, "version", "0.2.0"));
        // Marking the download successful is what lets updateStatus answer ready.
        shadowOf(request()).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The saved name is read from the manager's prefs, and the file is created here because
        // the download manager shadow writes none.
        String name = activity.getUpdateManager().prefs.getString("name", null);
        // This path matches the download's destination: the app's external Downloads dir plus
        // updates/ plus the stored name.
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "updates/" + name);
        assertTrue(apk.createNewFile());
        PackageInfo archive = new PackageInfo();
        archive.packageName = activity.getPackageName();
        archive.versionName = "0.2.0";
        archive.setLongVersionCode(versionCode);
        archive.signingInfo = signers;
        // Archive info is keyed by the file's absolute path, so parsing the saved file sees this
        // version code and these signers.
        packages.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
    }

    @Test
    public void downloadUpdateQueuesOnlyAcceptedDownloads() throws Exception {
        // Without a version, the call is refused as DOWNLOAD_INVALID and nothing is queued.
        assertEquals("error DOWNLOAD_INVALID 缺少更新下载信息", send("downloadUpdate", "url", URL));
        assertEquals("error DOWNLOAD_FAILED 无法开始下载", send("downloadUpdate", "url", "http://oss.pgyer.com/a.apk", "version", "0.2.0"));
        // A two-part version is refused, just as the http URL is.
        assertEquals("error DOWNLOAD_FAILED 无法开始下载", send("downloadUpdate", "url", URL, "version", "0.2"));

        assertEquals("success null", send("downloadUpdate", "url", URL, "version", "0.2.0"));
        String destination = shadowOf(request()).getDestination().getPath();
        // The destination file name carries the version after a fixed prefix, followed by a
        // trailing part after the dash.
        assertTrue(destination, destination.contains("/Download/updates/sample-app-0.2.0-"));

        // With busy set, a new download is refused even though its arguments are valid.
        activity.getUpdateManager().busy = true;
        assertEquals("error DOWNLOAD_FAILED 无法开始下载", send("downloadUpdate", "url", URL, "version", "0.3.0"));
    }

    @Test
    public void updateStatusFollowsTheStoredDownload() throws Exception {
        // With no version, the answer is null rather than none.
        assertEquals("success null", send("updateStatus"));
        assertEquals("success none", send("updateStatus", "version", "0.2.0"));
        send("downloadUpdate", "url", URL, "version", "0.2.0");
        assertEquals("success downloading", send("updateStatus", "version", "0.2.0"));
        // A stored download for a different version counts as none.
        assertEquals("success none", send("updateStatus", "version", "0.3.0"));
        shadowOf(request()).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("success ready", send("updateStatus", "version", "0.2.0"));
        // The status follows the download manager's state on each call, so a later failure turns
        // ready into failed.
        shadowOf(request()).setStatus(DownloadManager.STATUS_FAILED);
        assertEquals("success failed", send("updateStatus", "version", "0.2.0"));
    }

    @Test
    public void installUpdateAsksForThePermissionThenOpensTheInstaller() throws Exception {
        // Nothing has been downloaded yet, so installUpdate answers unavailable.
        assertEquals("success unavailable", send("installUpdate"));
        readyDownload(2, signedBy("0a0b"));

        packages.setCanRequestPackageInstalls(false); // the shadow keeps it from the test before
        // Without install permission, the handler opens the unknown-sources settings page for this
        // package and answers permission_required.
        assertEquals("success permission_required", send("installUpdate"));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        assertEquals("package:com.baibian.ai", settings.getDataString());

        packages.setCanRequestPackageInstalls(true);
        // With permission, the installer is opened with a content URI from the updates provider
        // and read permission on it, not with a file path.
        assertEquals("success installing", send("installUpdate"));
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getDataString(), installer.getDataString().startsWith("content://com.baibian.ai.updates/updates/sample-app-0.2.0-"));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void installDropsAnApkNotNewerOrNotSignedTheSame() throws Exception {
        packages.setCanRequestPackageInstalls(true);
        // Each case pairs the installed app's signers with the archive's. The three cases are
        // equal signers at an equal version code, different signers, and no signers on either
        // side, which does not count as a match.
        SigningInfo[][] cases = {
                {signedBy("0a0b"), signedBy("0a0b")}, // same version code
                {signedBy("0a0b"), signedBy("0c0d")},
                {signedBy(), signedBy()},
        };
        for (int i = 0; i < cases.length; i++) {
            installed.signingInfo = cases[i][0];
            // Only the first case keeps version code 1, so it fails on version alone, while the
            // other two have code 2 and fail on signatures.
            readyDownload(i == 0 ? 1 : 2, cases[i][1]);
            assertEquals("success invalid", send("installUpdate"));
            // A rejected download is dropped, so its status falls back to none and no installer is
            // started.
            assertEquals("success none", send("updateStatus", "version", "0.2.0"));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void aDownloadDroppedDuringVerificationAnswersUnavailable() throws Exception {
        packages.setCanRequestPackageInstalls(true);
        readyDownload(2, signedBy("0a0b"));
        UpdateManager manager = activity.getUpdateManager();
        String[] status = new String[1];
        manager.installIfReady(false, answer -> status[0] = (String) answer);
        // The download is cancelled straight after the check starts, and the test expects the
        // check to answer unavailable and start no installer.
        manager.cancelDownload();
        // The answer arrives as a main-looper task, so the looper is run until it lands or 10 s
        // pass.
        DartSide.idleUntil(() -> status[0] != null);
        assertEquals("unavailable", status[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resumeOpensTheInstallerOfAReadyUpdateButNotAfterPause() throws Exception {
        packages.setCanRequestPackageInstalls(true);
        readyDownload(2, signedBy("0a0b"));
        // After pause, installAllowed is false, so even a ready, valid update answers unavailable
        // and starts nothing.
        controller.pause();
        assertFalse(activity.getUpdateManager().installAllowed);
        String[] status = new String[1];
        activity.getUpdateManager().installIfReady(true, answer -> status[0] = (String) answer);
        DartSide.idleUntil(() -> status[0] != null);
        assertEquals("unavailable", status[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Resuming sets the flag again and starts a check of its own, which opens the installer
        // with no channel call.
        controller.resume();
        DartSide.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
