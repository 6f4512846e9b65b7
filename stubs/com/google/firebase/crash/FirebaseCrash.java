// Stands in for Firebase's FirebaseCrash; a plain stand-in that reports nothing.
package com.google.firebase.crash;

import com.google.firebase.FirebaseApp;

public class FirebaseCrash {
    private static final FirebaseCrash INSTANCE = new FirebaseCrash();

    public static FirebaseCrash getInstance(FirebaseApp app) {
        return INSTANCE;
    }
}
