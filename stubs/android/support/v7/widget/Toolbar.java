// Stand-in for the support library's Toolbar (android.support.v7.widget.Toolbar): extends android.widget.Toolbar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context x) {
        super(x);
    }

    public Toolbar(Context x, AttributeSet a) {
        super(x, a);
    }
}
