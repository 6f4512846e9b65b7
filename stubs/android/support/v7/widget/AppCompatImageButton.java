// Stand-in for the support library's AppCompatImageButton (android.support.v7.widget.AppCompatImageButton): extends android.widget.ImageButton.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class AppCompatImageButton extends ImageButton {
    public AppCompatImageButton(Context x) {
        super(x);
    }

    public AppCompatImageButton(Context x, AttributeSet a) {
        super(x, a);
    }
}
