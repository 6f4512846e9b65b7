// Stand-in for the support library's ActivityCompat (android.support.v4.app.ActivityCompat): hands on to Activity.requestPermissions.
package android.support.v4.a;

import android.app.Activity;

public class a_2 {
    public static void a(Activity x, String[] p, int r) {
        x.requestPermissions(p, r);
    }
}
