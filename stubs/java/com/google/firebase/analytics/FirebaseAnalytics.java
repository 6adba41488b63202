package com.google.firebase.analytics;

import android.content.Context;

/** Stand-in for Firebase Analytics (the SDK is not rebuilt): it records nothing. */
public final class FirebaseAnalytics {
    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        // Returns a new object on each call, whereas Firebase returns one shared instance.
        return new FirebaseAnalytics();
    }
}
