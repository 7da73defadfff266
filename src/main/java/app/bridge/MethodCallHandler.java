/*
 * Handles channel method calls for three groups chosen by kind: 0 covers update download and
 * install, 1 covers audio playback, and any other value covers the payment call. Each recognised
 * method answers result once, and an unrecognised name, or a null one in kind 0, ends in result.c.
 * Playback shares MainActivity.mediaPlayer with PlaybackCompletionListener, which releases the
 * player and clears the field when playback ends. For payment the handler only checks that a
 * client package is installed, then hands the call to a DispatchTask on a new thread.
 */
package app.bridge;

import E2.j_2;

import F2.m_2;

import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.baibian.ai.MainActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public final class MethodCallHandler implements m_2 {
    public final int kind;
    public final MainActivity activity;

    public MethodCallHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void d(B0.a_2 call, j_2 result) throws PackageManager.NameNotFoundException {
        int kind = this.kind;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0: {
                String method = call.b;
                if (method != null) {
                    switch (method) {
                        case "installUpdate":
                            try {
                                // Passing silent as false means a missing install permission opens
                                // the settings screen. An exception thrown before installIfReady
                                // hands off its work is answered with the same unavailable string.
                                activity.getUpdateManager().installIfReady(false, new S2.a_2(result, 1));
                            } catch (Exception e) {
                                result.b("unavailable");
                            }
                            return;
                        case "updateStatus": {
                            String version = (String) call.k("version");
                            // A missing version argument answers null instead of a status string.
                            result.b(version != null ? activity.getUpdateManager().getDownloadStatus(version) : null);
                            return;
                        }
                        case "versionName":
                            result.b(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
                            return;
                        case "downloadUpdate": {
                            String url = (String) call.k("url");
                            String version = (String) call.k("version");
                            try {
                                // startDownload throws on any failed check (scheme, host, port,
                                // path, version pattern, busy), and the catch reports every such
                                // failure as DOWNLOAD_FAILED.
                                if (url == null || version == null) {
                                    result.d("DOWNLOAD_INVALID", "缺少更新下载信息", null);
                                } else {
                                    activity.getUpdateManager().startDownload(url, version);
                                    result.b(null);
                                }
                            } catch (Exception e) {
                                result.d("DOWNLOAD_FAILED", "无法开始下载", null);
                            }
                            return;
                        }
                        default:
                            break;
                    }
                }
                result.c();
                return;
            }
            case 1: {
                String method = call.b;
                if (d3.g_2.a(method, "playFile")) {
                    String path = (String) call.k("path");
                    if (path == null || k3.g_2.x(path)) {
                        result.d("INVALID_PATH", "path is required", null);
                    } else {
                        MediaPlayer player = null;
                        try {
                            // The old player is stopped and released, and the field cleared,
                            // before the new one is built, so a failed start leaves no released
                            // player stored in the field.
                            MediaPlayer mediaPlayer = activity.mediaPlayer;
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            }
                            activity.mediaPlayer = null;

                            // The player is kept in a local so the catch can release one that
                            // failed partway. prepare is synchronous and blocks this thread until
                            // the source is ready.
                            player = new MediaPlayer();
                            player.setDataSource(path);
                            player.setOnCompletionListener(new PlaybackCompletionListener(activity));
                            player.prepare();
                            player.start();
                            // The player is stored only after start succeeds, so the field never
                            // holds a player that failed to start.
                            activity.mediaPlayer = player;
                            result.b(null);
                        } catch (Exception e) {
                            if (player != null) {
                                player.release();
                            }
                            result.d("PLAY_FAILED", e.getMessage(), null);
                        }
                    }
                    return;
                }


                // stop answers success even when nothing is playing.
                if (d3.g_2.a(method, "stop")) {
                    MediaPlayer mediaPlayer = activity.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }

                    activity.mediaPlayer = null;
                    result.b(null);
                } else {
                    result.c();
                }
                return;
            }
            default: {
                if (d3.g_2.a(call.b, "payWithAlipay")) {
                    String orderString = (String) call.k("orderString");
                    Boolean sandbox = (Boolean) call.k("isSandbox");
                    // A missing isSandbox argument counts as false.
                    boolean isSandbox = sandbox != null ? sandbox.booleanValue() : false;
                    if (orderString != null && !k3.g_2.x(orderString)) {
                        // Candidates are tried in this order, and the first one found installed
                        // ends the loop through the return below.
                        List packages = S2.j_2.k(new String[]{"com.eg.android.AlipayGphone", "com.eg.android.AlipayGphoneRC", "hk.alipay.wallet"});
                        if (!packages.isEmpty()) {
                            for (String packageName : (List<String>) packages) {
                                try {
                                    // Reaching the code after this try means the package was
                                    // found, either by lookup or, after a NameNotFoundException,
                                    // by a launch intent.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        D.c_2.o(activity.getPackageManager(), packageName, D.c_2.c());
                                    } else {
                                        activity.getPackageManager().getPackageInfo(packageName, 0);
                                    }
                                } catch (PackageManager.NameNotFoundException notFound) {
                                    // Package visibility may hide the app; a launch intent still proves it is installed
                                    if (activity.getPackageManager().getLaunchIntentForPackage(packageName) == null) {
                                        continue;
                                    }
                                } catch (Exception error) {
                                    // Any other lookup failure skips this candidate instead of
                                    // aborting the call.
                                    continue;
                                }

                                // The sandbox switch runs once, just before the payment thread
                                // starts, and only after an installed client has been found.
                                if (isSandbox) {
                                    try {
                                        // Switch the payment SDK to its sandbox environment
                                        z0.b_2.d = 3;
                                    } catch (Throwable th) {
                                        // The cause is unwrapped the same way DispatchTask kind 0
                                        // does, so the reported message comes from the underlying
                                        // failure.
                                        Throwable failure = th;
                                        Throwable cause;
                                        if (failure instanceof InvocationTargetException) {
                                            cause = ((InvocationTargetException) failure).getTargetException();
                                            if (cause != null) {
                                                failure = cause;
                                            }
                                        } else {
                                            cause = failure.getCause();
                                            if (cause != null) {
                                                failure = cause;
                                            }
                                        }
                                        String message = failure.getMessage();
                                        result.d("ALIPAY_REGISTER_FAILED", message == null ? failure.toString() : message, null);
                                        return;
                                    }
                                }
                                // The payment runs off the calling thread because payWithAlipay
                                // blocks. DispatchTask kind 1 posts its outcome back to the UI
                                // thread.
                                new Thread(new DispatchTask(activity, orderString, result, 1)).start();
                                return;
                            }
                        }
                        // This is reached only when no candidate passed the installed check.
                        result.d("ALIPAY_APP_NOT_INSTALLED", "检测到当前设备未安装支付宝客户端，请先安装支付宝后再试。", null);
                    } else {
                        result.d("INVALID_ORDER", "orderString is required", null);
                    }
                    return;
                }
                result.c();
                return;
            }
        }
    }
}
