// Stands in for the ijkplayer sample's Settings (obfuscated ...sample.a.a); the app only constructs it, so it holds nothing.
package tv.danmaku.ijk.media.sample.a;

import android.content.Context;

public class a_2 {
    public a_2(Context c) {
    }
}
