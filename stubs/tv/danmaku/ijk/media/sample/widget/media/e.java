// Stands in for the ijkplayer sample's MeasureHelper (obfuscated ...widget.media.e): the aspect-ratio texts of IjkVideoView's modes.
package tv.danmaku.ijk.media.sample.widget.media;

import android.content.Context;

public class e {
    private static final String[] RATIOS = {"Fit parent", "Fill parent", "Wrap content", "Match parent"};

    public static String a(Context c, int ratio) {
        return "Aspect / " + (ratio >= 0 && ratio < RATIOS.length ? RATIOS[ratio] : "Unknown");
    }
}
