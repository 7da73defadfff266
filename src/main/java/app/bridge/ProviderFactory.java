/*
 * Builds an object on demand according to kind. Kind 0 creates a new UpdateManager for the given
 * MainActivity on every call. Any other kind passes the app package name and the share-provider
 * suffix to k0.b_2.a.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;

import com.baibian.ai.MainActivity;

public final class ProviderFactory implements c3.a_2 {
    public final int kind;
    public final Object arg;

    public ProviderFactory(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object a() {

        int kind = this.kind;
        Object arg = this.arg;
        switch (kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) arg;
                return new UpdateManager(mainActivity);

            default:

                A3.h_2 share = (A3.h_2) arg;
                // The activity in c is preferred; b is used only when c is null.
                Context context = (Activity) share.c;
                if (context == null) {
                    context = (Context) share.b;
                }

                return k0.b_2.a(context.getPackageName(), ".flutter.share_provider");
        }
    }
}
