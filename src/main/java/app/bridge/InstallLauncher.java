/*
 * Runs on the UI thread after ApkVerifyTask and decides whether to open the system package
 * installer. The callback always gets one of installing, invalid or unavailable. A result is acted
 * on only if the download id it verified still matches the stored one and the activity is alive. A
 * failed verification removes the download and clears the stored update state.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import c3.l_2;

import java.io.File;

public final class InstallLauncher implements Runnable {

    public final UpdateManager owner;

    public final long downloadId;

    /**
     * Holds ApkVerifyTask's launchAfter, which is the silent flag that installIfReady received.
     */
    public final boolean verifyRequired;

    public final l_2 callback;

    /**
     * Holds the verification result computed by ApkVerifyTask; it is not a choice made by the
     * caller.
     */
    public final boolean openInstaller;

    public final File apkFile;

    public InstallLauncher(UpdateManager updateManager, long id, boolean verifyRequired, l_2 callback, boolean openInstaller, File file) {
        this.owner = updateManager;
        this.downloadId = id;
        this.verifyRequired = verifyRequired;
        this.callback = callback;
        this.openInstaller = openInstaller;
        this.apkFile = file;
    }

    @Override
    public final void run() {
        UpdateManager updateManager = this.owner;
        // busy is cleared before any check, so every outcome, stale ones included, lets
        // installIfReady and startDownload run again.
        updateManager.busy = false;
        Activity activity = updateManager.activity;
        long id = updateManager.getDownloadId();
        long downloadId = this.downloadId;
        l_2 callback = this.callback;
        // A cancel or a new download made during verification changes the stored id, or resets it
        // to -1, so a stale result only reports unavailable.
        if (downloadId == id && !activity.isDestroyed()) {
            boolean required = this.verifyRequired;
            // A silent call with installAllowed false skips straight to unavailable. A non-silent
            // call always reaches the install or invalid path.
            if (!required || updateManager.installAllowed) {

                if (this.openInstaller) {
                    File apkFile = this.apkFile;
                    if (apkFile != null) {
                        try {
                            // The authority is the package name plus .updates. getUriForFile
                            // throws if it finds no matching provider or the file lies outside
                            // that provider's paths, and the catch then reports unavailable.
                            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".updates", apkFile);
                            Intent intent = new Intent("android.intent.action.VIEW").setDataAndType(uri, "application/vnd.android.package-archive");
                            // Grants the installer read access to the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivity(intent);
                            // With launched set, a later silent installIfReady answers ready
                            // without verifying again.
                            updateManager.prefs.edit().putBoolean("launched", true).apply();
                            callback.k("installing");
                            return;

                        } catch (Exception e) {
                            callback.k("unavailable");
                            return;
                        }
                    }
                }
                // This is reached when verification failed or the file is null. Removing the
                // download and clearing the prefs makes getDownloadStatus return none afterwards.
                updateManager.cancelDownload();
                if (required) {
                    Toast.makeText(activity, "更新包校验失败，请重新下载", Toast.LENGTH_LONG).show();
                }
                callback.k("invalid");
                return;
            }
        }
        callback.k("unavailable");
    }
}
