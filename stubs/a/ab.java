// Stands in for OkHttp's Response (obfuscated a.ab); hands on to okhttp3.Response.
package a;

import okhttp3.Response;

public class ab implements java.io.Closeable {
    private final Response r;

    ab(Response r) {
        this.r = r;
    }

    public int b() {
        return r.code();
    }

    public void close() {
        r.close();
    }

    public ac e() {
        return new ac(r.body());
    }
}
