// Stands in for the ijkplayer sample's AndroidMediaController (obfuscated ...widget.media.a); hands on to android.widget.MediaController.
package tv.danmaku.ijk.media.sample.widget.media;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;

public class a_2 extends MediaController implements IMediaController {
    private View shown;
    private final Runnable hide = () -> shown.setVisibility(View.GONE);

    public a_2(Context c, boolean useFastForward) {
        super(c, useFastForward);
    }

    public void a(View v) {
        if (shown != null) {
            shown.removeCallbacks(hide);
        }
        shown = v;
        v.setVisibility(View.VISIBLE);
        v.postDelayed(hide, 3000);
    }
}
