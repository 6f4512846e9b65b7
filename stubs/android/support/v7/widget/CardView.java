// Stand-in for the support library's CardView (android.support.v7.widget.CardView): a plain FrameLayout.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public CardView(Context x) {
        super(x);
    }

    public CardView(Context x, AttributeSet a) {
        super(x, a);
    }

    public CardView(Context x, AttributeSet a, int s) {
        super(x, a, s);
    }
}
