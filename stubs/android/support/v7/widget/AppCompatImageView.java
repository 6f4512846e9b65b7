// Stand-in for the support library's AppCompatImageView (android.support.v7.widget.AppCompatImageView): extends android.widget.ImageView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView {
    public AppCompatImageView(Context x) {
        super(x);
    }

    public AppCompatImageView(Context x, AttributeSet a) {
        super(x, a);
    }
}
