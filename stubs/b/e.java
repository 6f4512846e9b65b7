// Stands in for Okio's BufferedSource (obfuscated b.e); hands on to okio.BufferedSource.
package b;

import java.io.IOException;
import okio.BufferedSource;

public class e {
    private final BufferedSource s;

    public e(BufferedSource s) {
        this.s = s;
    }

    public long a(c sink, long n) throws IOException {
        return s.read(sink.b, n);
    }
}
