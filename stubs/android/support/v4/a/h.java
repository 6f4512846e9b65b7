// Stand-in for the support library's Fragment (android.support.v4.app.Fragment): hands on to android.app.Fragment.
package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the support library's Fragment, this extends the platform android.app.Fragment and only
 * forwards each lifecycle callback to a hook of its own, which does nothing unless overridden.
 */
public class h extends Fragment {
    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        return a(i, c, b);
    }

    public View a(LayoutInflater i, ViewGroup c, Bundle b) {
        return null;
    }

    @Override
    public void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);
        a(v, b);
    }

    public void a(View v, Bundle b) {
    }

    @Override
    public void onActivityResult(int r, int s, Intent d) {
        super.onActivityResult(r, s, d);
        a(r, s, d);
    }

    public void a(int r, int s, Intent d) {
    }

    @Override
    public void onRequestPermissionsResult(int r, String[] p, int[] g) {
        super.onRequestPermissionsResult(r, p, g);
        a(r, p, g);
    }

    public void a(int r, String[] p, int[] g) {
    }

    @Override
    public void onStop() {
        super.onStop();
        p();
    }

    public void p() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        r();
    }

    public void r() {
    }

    public Context c() {
        return getContext();
    }

    public Activity d() {
        return getActivity();
    }

    public Resources e() {
        return getResources();
    }

    public m g() {
        return new m(getChildFragmentManager());
    }

    public String a(int i) {
        return getString(i);
    }

    public void a(Intent i) {
        startActivity(i);
    }

    public void a(Intent i, int r) {
        startActivityForResult(i, r);
    }

    public void a(String[] p, int r) {
        requestPermissions(p, r);
    }

    public boolean j() {
        return isAdded();
    }
}
