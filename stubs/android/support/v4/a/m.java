// Stand-in for the support library's FragmentManager (android.support.v4.app.FragmentManager): wraps android.app.FragmentManager.
package android.support.v4.a;

import android.app.FragmentManager;

public class m {
    public final FragmentManager f;

    public m(FragmentManager f) {
        this.f = f;
    }

    public t a() {
        return new t(f.beginTransaction());
    }
}
