package A3;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the share plugin's state: the application Context and the current Activity. */
public final class h_2 {
    public final Context b;
    public Activity c;

    public h_2(Context context, Activity activity) {
        this.b = context;
        this.c = activity;
    }
}
