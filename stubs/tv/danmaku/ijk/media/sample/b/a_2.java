// Stands in for the ijkplayer sample's RecentMediaStorage (obfuscated ...sample.b.a); keeps each URL with its time in
// SharedPreferences "recent_media", written on a background thread.
package tv.danmaku.ijk.media.sample.b;

import android.content.Context;

public class a_2 {
    private final Context app;

    public a_2(Context c) {
        app = c.getApplicationContext();
    }

    public void a(String url) {
        new Thread(() -> app.getSharedPreferences("recent_media", Context.MODE_PRIVATE).edit()
                .putLong(url, System.currentTimeMillis()).commit()).start();
    }
}
