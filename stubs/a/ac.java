// Stands in for OkHttp's ResponseBody (obfuscated a.ac); hands on to okhttp3.ResponseBody.
package a;

import okhttp3.ResponseBody;

public class ac {
    private final ResponseBody body;

    ac(ResponseBody body) {
        this.body = body;
    }

    public long a() {
        return body.contentLength();
    }

    public b.e b() {
        return new b.e(body.source());
    }
}
