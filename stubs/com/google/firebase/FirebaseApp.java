// Stands in for Firebase's FirebaseApp; a plain stand-in: the default app is always present.
package com.google.firebase;

import android.content.Context;
import java.util.Collections;
import java.util.List;

public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public static List<FirebaseApp> getApps(Context c) {
        return Collections.singletonList(DEFAULT);
    }

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }
}
