// Stand-in for the support library's FragmentTransaction (android.support.v4.app.FragmentTransaction): wraps android.app.FragmentTransaction.
package android.support.v4.a;

import android.app.FragmentTransaction;

public class t {
    private final FragmentTransaction f;

    t(FragmentTransaction f) {
        this.f = f;
    }

    public t b(int i, h x) {
        f.replace(i, x);
        return this;
    }

    public t a(String s) {
        f.addToBackStack(s);
        return this;
    }

    public int c() {
        return f.commit();
    }
}
