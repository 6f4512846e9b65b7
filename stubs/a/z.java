// Stands in for OkHttp's Request (obfuscated a.z) and its Builder; hands on to okhttp3.Request.
package a;

import okhttp3.Request;

public class z {
    final Request r;

    z(Request r) {
        this.r = r;
    }

    public static class a_2 {
        private final Request.Builder b = new Request.Builder();

        public a_2 a(String url) {
            b.url(url);
            return this;
        }

        public a_2 a() {
            b.get();
            return this;
        }

        public z b() {
            return new z(b.build());
        }
    }
}
