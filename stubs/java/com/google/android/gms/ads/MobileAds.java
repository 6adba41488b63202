package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads: the SDK is not rebuilt, so initialising it does nothing. */
public final class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
