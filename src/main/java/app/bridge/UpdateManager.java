/*
 * Downloads, tracks, verifies and installs an app update APK. startDownload checks its inputs,
 * enqueues the download with DownloadManager and saves download_id, version, name and launched in
 * the android_update preferences. cancelDownload removes that download and clears those keys.
 * getDownloadStatus maps the stored download to none, downloading, ready or failed. installIfReady
 * checks that status and the install permission, then sets busy and starts ApkVerifyTask, which
 * calls isValidApk off the UI thread and posts InstallLauncher to clear busy and act on the
 * result.
 */
package app.bridge;

import S2.i_2;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import c3.l_2;

import java.io.Closeable;
import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Pattern;

import k3.o_2;

public final class UpdateManager {

    public final Activity activity;

    public final DownloadManager downloadManager;

    public final SharedPreferences prefs;

    /**
     * InstallLauncher reads this flag: a silent install goes ahead only when it is true.
     */
    public boolean installAllowed;

    /**
     * Limits the permission toast to one showing until cancelDownload resets the flag.
     */
    public boolean permissionToastShown;

    /**
     * busy is true from the start of ApkVerifyTask until InstallLauncher runs. While it is true,
     * startDownload throws and installIfReady answers unavailable.
     */
    public boolean busy;

    public final O2.g_2 handler;

    public UpdateManager(Activity activity) {

        this.activity = activity;

        this.downloadManager = activity.getSystemService(DownloadManager.class);

        this.prefs = activity.getSharedPreferences("android_update", Context.MODE_PRIVATE);

        this.handler = new O2.g_2(this, 1);
    }

    public final long getDownloadId() {
        // -1 means no download is recorded, which is also the state after cancelDownload clears
        // the prefs.
        return this.prefs.getLong("download_id", -1L);
    }

    public final void cancelDownload() {

        // DownloadManager.remove also deletes any downloaded file. Clearing the prefs drops every
        // key, so status reads none and launched resets.
        if (getDownloadId() != -1) {
            this.downloadManager.remove(getDownloadId());
        }
        this.prefs.edit().clear().apply();
        this.permissionToastShown = false;
    }

    public final void startDownload(String url, String version) {
        Uri uri = Uri.parse(url);
        // The URL must use https, name one of the two listed hosts, have no user info and no
        // explicit port, so even a stated port of 443 fails. Every failed check throws
        // IllegalArgumentException.
        if (!d3.g_2.a(uri.getScheme(), "https") || !G0.d_2.y(new String[]{"oss.pgyer.com", "cos3.pgyer.com"}).contains(uri.getHost()) || uri.getUserInfo() != null || uri.getPort() != -1) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        String path = uri.getPath();
        if (path == null || !o_2.j(path, ".apk", true)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // matches() needs the whole string to be three dot-separated groups of one to nine digits:
        // 1.10.3 passes, while 1.2 and 1.2.3-beta fail.
        Pattern pattern = Pattern.compile("[0-9]{1,9}\\.[0-9]{1,9}\\.[0-9]{1,9}");
        if (!pattern.matcher(version).matches()) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (this.busy) {
            throw new IllegalArgumentException("Failed requirement.");
        }

        Context context = this.activity;
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = externalFilesDir == null ? null : new File(externalFilesDir, "updates");
        if (file == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // Calling cancelDownload first means only one download is ever recorded; any earlier one
        // is removed before the new one is enqueued.
        if (file.isDirectory() || file.mkdirs()) {
            cancelDownload();
            // The timestamp makes each attempt's file name unique, for example
            // sample-app-2.0.1-<millis>.apk for version 2.0.1.
            String fileName = "sample-app-" + version + "-" + System.currentTimeMillis() + ".apk";
            // The notification stays visible after completion. The destination must stay under
            // updates/, because installIfReady looks for the file there.
            DownloadManager.Request request = new DownloadManager.Request(uri).setTitle("示例应用 ".concat(version)).setDescription("下载完成后返回示例应用安装更新").setMimeType("application/vnd.android.package-archive").setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "updates/" + fileName);
            DownloadManager downloadManager = this.downloadManager;
            long id = downloadManager.enqueue(request);
            // commit writes synchronously and reports failure. If the id cannot be stored, the
            // download is removed so no untracked download is left behind.
            if (!this.prefs.edit().putLong("download_id", id).putString("version", version).putString("name", fileName).putBoolean("launched", false).commit()) {
                downloadManager.remove(id);
                throw new IllegalStateException("Could not persist Android download");
            }
            return;
        }
        throw new IllegalStateException("Check failed.");
    }

    public final void installIfReady(boolean silent, l_2 callback) {
        SharedPreferences prefs = this.prefs;
        String version = prefs.getString("version", null);
        // An install needs a recorded version whose download reads ready, and no verification
        // already running.
        if (version == null || !getDownloadStatus(version).equals("ready") || this.busy) {
            callback.k("unavailable");
            return;
        }
        // From API 26 on, installing needs the unknown-sources permission. A silent call only
        // shows the toast, at most once, while a non-silent call opens this package's settings
        // page. Both answer permission_required.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !this.activity.getPackageManager().canRequestPackageInstalls()) {
            if (silent) {
                if (!this.permissionToastShown) {
                    this.permissionToastShown = true;
                    Toast.makeText(this.activity, "更新已下载，前往检查更新并安装", Toast.LENGTH_LONG).show();
                }
            } else {
                // Resetting launched makes the next silent call verify and open the installer
                // again instead of answering ready.
                prefs.edit().putBoolean("launched", false).apply();
                Activity context = this.activity;
                Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
            callback.k("permission_required");
            return;
        }
        // Once the installer has been opened, a silent call answers ready without verifying again.
        if (silent && prefs.getBoolean("launched", false)) {
            callback.k("ready");
            return;
        }

        File downloadsDir = this.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File updatesDir = downloadsDir == null ? null : new File(downloadsDir, "updates");
        // file stays null when external storage is unavailable or no name is stored, and
        // ApkVerifyTask treats null as unverified.
        File file = null;
        if (updatesDir != null) {
            String name = prefs.getString("name", null);
            if (name != null) {
                file = new File(updatesDir, name);
            }
        }
        // The id captured here lets InstallLauncher detect a download that was replaced or
        // cancelled while verification ran.
        long id = getDownloadId();
        this.busy = true;
        new Thread(new ApkVerifyTask(this, file, version, id, silent, callback)).start();
    }

    public final String getDownloadStatus(String expectedVersion) {
        // Status is reported only for the recorded version; asking about 1.2.4 while 1.2.3 is
        // recorded returns none.
        if (expectedVersion.equals(this.prefs.getString("version", null)) && getDownloadId() != -1) {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(getDownloadId());
            Closeable closeable = this.downloadManager.query(query);
            String status;
            try {
                Cursor cursor = (Cursor) closeable;
                boolean moveToFirst = cursor.moveToFirst();
                // An empty cursor, such as for a download removed outside this class, reads as
                // failed.
                status = "failed";
                if (moveToFirst) {
                    // Anything but successful or failed is still in progress.
                    int code = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    if (code != DownloadManager.STATUS_SUCCESSFUL) {
                        if (code != DownloadManager.STATUS_FAILED) {
                            status = "downloading";
                        }
                    } else {
                        status = "ready";
                    }
                }
            } catch (Throwable e) {
                // The cursor goes to p0.b_2.d on both paths, along with the throwable on the error
                // path, before the error is rethrown.
                try {
                    throw e;
                } finally {
                    p0.b_2.d(closeable, e);
                }
            }
            p0.b_2.d(closeable, null);
            return status;
        }
        return "none";
    }

    public final boolean isValidApk(File apkFile, String expectedVersion) throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        // API 28 and later request GET_SIGNING_CERTIFICATES; earlier levels request
        // GET_SIGNATURES. The same flag is used for the archive below, so both signer sets are
        // read the same way.
        PackageInfo packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES);
        PackageInfo packageArchiveInfo = this.activity.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES);
        // The archive must parse, name this app's package and carry exactly the expected
        // versionName.
        if (packageArchiveInfo == null || !d3.g_2.a(packageArchiveInfo.packageName, this.activity.getPackageName()) || !d3.g_2.a(packageArchiveInfo.versionName, expectedVersion)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The archive's version code must be strictly higher than the installed one; an equal
            // code, as when reinstalling the same build, is rejected.
            if (packageArchiveInfo.getLongVersionCode() <= packageInfo.getLongVersionCode()) {
                return false;
            }
        } else if (packageArchiveInfo.versionCode <= packageInfo.versionCode) {
            return false;
        }
        Set signatureHashes = getSignatureHashes(packageInfo);
        // An empty installed signer set is rejected, so two infos that both yield no signers never
        // count as a match.
        return !signatureHashes.isEmpty() && signatureHashes.equals(getSignatureHashes(packageArchiveInfo));
    }

    public static Set getSignatureHashes(PackageInfo packageInfo) throws NoSuchAlgorithmException {
        Signature[] signatures;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {


            SigningInfo signingInfo = packageInfo.signingInfo;
            // getApkContentsSigners returns the current signers, not the signing history.
            signatures = signingInfo == null ? null : signingInfo.getApkContentsSigners();
        } else {

            signatures = packageInfo.signatures;
        }
        // Missing signers become an empty array and then an empty set, which makes isValidApk
        // return false.
        if (signatures == null) {
            signatures = new Signature[0];
        }
        Signature[] signers = signatures;
        ArrayList hashes = new ArrayList(signers.length);
        for (Signature signature : signers) {
            // Each signature gets its own SHA-256 instance, and its digest goes to S2.h_2.u with
            // an empty string and ChoiceFunction(1), which turns each byte into two hex digits.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] digest = messageDigest.digest(signature.toByteArray());
            hashes.add(S2.h_2.u(digest, "", new ChoiceFunction(1), 30));
        }
        // The result is a Set, so comparing the two signer sets ignores order.
        return i_2.v(hashes);
    }
}
