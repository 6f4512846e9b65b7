// Stands in for OkHttp's Call (obfuscated a.e); hands on to okhttp3.Call.
package a;

import java.io.IOException;
import okhttp3.Call;

public class e {
    private final Call c;

    e(Call c) {
        this.c = c;
    }

    public ab a() throws IOException {
        return new ab(c.execute());
    }
}
