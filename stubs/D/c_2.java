package D;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Stand-in for the compiled AndroidX helper that calls the API 33 form of getPackageInfo. */
public final class c_2 {
    public static PackageManager.PackageInfoFlags c() {
        return PackageManager.PackageInfoFlags.of(0);
    }

    public static PackageInfo o(PackageManager packageManager, String packageName, PackageManager.PackageInfoFlags flags)
            throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, flags);
    }
}
