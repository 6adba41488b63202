package com.facebook.appevents;

import android.content.Context;

/** Stand-in for Facebook app events' start-up call (the SDK is not rebuilt): it logs nothing. */
public final class g {
    public static void k(Context context) {
    }
}
