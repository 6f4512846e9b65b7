// Stands in for OkHttp's OkHttpClient (obfuscated a.w) and its Builder; hands on to okhttp3.OkHttpClient.
package a;

import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;

public class w {
    private final OkHttpClient c;

    w(OkHttpClient c) {
        this.c = c;
    }

    public e a(z r) {
        return new e(c.newCall(r.r));
    }

    public static class a_2 {
        private final OkHttpClient.Builder b = new OkHttpClient.Builder();

        public a_2 a(long t, TimeUnit u) {
            b.connectTimeout(t, u);
            return this;
        }

        public a_2 c(long t, TimeUnit u) {
            b.writeTimeout(t, u);
            return this;
        }

        public a_2 b(long t, TimeUnit u) {
            b.readTimeout(t, u);
            return this;
        }

        public w a() {
            return new w(b.build());
        }
    }
}
