/*
 * Checks a downloaded update APK on a worker thread and then posts the result to the UI thread as
 * an InstallLauncher. A missing or non-regular file counts as unverified without calling
 * isValidApk. A throwable from the check is caught, so the UI-thread step that clears
 * UpdateManager.busy still gets posted.
 */
package app.bridge;

import c3.l_2;

import java.io.File;

public final class ApkVerifyTask implements Runnable {

    public final UpdateManager owner;

    public final File apkFile;

    public final String expectedVersion;

    public final long downloadId;

    public final boolean launchAfter;

    public final l_2 callback;

    public ApkVerifyTask(UpdateManager updateManager, File file, String version, long id, boolean launchAfter, l_2 callback) {
        this.owner = updateManager;
        this.apkFile = file;
        this.expectedVersion = version;
        this.downloadId = id;
        this.launchAfter = launchAfter;
        this.callback = callback;
    }

    @Override
    public final void run() {
        UpdateManager updateManager = this.owner;
        File file = this.apkFile;
        Object outcome;
        try {
            outcome = file != null && file.isFile() && updateManager.isValidApk(file, this.expectedVersion);
        } catch (Throwable e) {
            outcome = x0.a_2.g(e);
        }
        // A failed verification counts as not verified
        boolean verified = (Boolean) (outcome instanceof R2.d_2 ? Boolean.FALSE : outcome);
        // The argument order matters here: launchAfter fills InstallLauncher's third parameter and
        // the verification result fills its fifth, and InstallLauncher reads them under the names
        // verifyRequired and openInstaller.
        updateManager.activity.runOnUiThread(
                new InstallLauncher(updateManager, this.downloadId, this.launchAfter, this.callback, verified, file));
    }
}
