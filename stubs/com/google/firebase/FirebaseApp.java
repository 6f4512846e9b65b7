// Stands in for Firebase's FirebaseApp; a plain stand-in: the default app is always present; its first look at the app
// starts the instance id (FirebaseInstanceId.start).
package com.google.firebase;

import android.content.Context;
import com.google.firebase.iid.FirebaseInstanceId;
import java.util.Collections;
import java.util.List;

public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public static List<FirebaseApp> getApps(Context c) {
        FirebaseInstanceId.start(c);
        return Collections.singletonList(DEFAULT);
    }

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }
}
