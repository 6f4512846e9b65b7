// Stand-in for the support library's AppCompatActivity (android.support.v7.app.AppCompatActivity): a plain android.app.Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.a.m;
import android.support.v7.widget.Toolbar;

public class c extends Activity {
    public m e() {
        return new m(getFragmentManager());
    }

    public void a(Toolbar t) {
        setActionBar(t);
    }
}
