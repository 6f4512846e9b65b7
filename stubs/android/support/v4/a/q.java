// Stand-in for the support library's FragmentPagerAdapter (android.support.v4.app.FragmentPagerAdapter): the pages ViewPager shows with the adapter's fragment manager.
package android.support.v4.a;

public abstract class q {
    public final m f;

    public q(m f) {
        this.f = f;
    }

    public abstract h a(int i);

    public abstract int b();

    public CharSequence c(int i) {
        return null;
    }
}
