// Stand-in for the support library's ContextCompat (android.support.v4.content.ContextCompat): hands on to Context.checkSelfPermission.
package android.support.v4.b;

import android.content.Context;

public class a_2 {
    public static int a(Context x, String p) {
        return x.checkSelfPermission(p);
    }
}
