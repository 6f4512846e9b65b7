// Stands in for Okio's Okio factory (obfuscated b.l); hands on to okio.Okio.
package b;

import java.io.File;
import java.io.FileNotFoundException;
import okio.Okio;

public class l {
    public static r b(File f) throws FileNotFoundException {
        return new r(Okio.sink(f));
    }

    public static d a(r s) {
        return new d(Okio.buffer(s.s));
    }
}
