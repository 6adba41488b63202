package com.facebook.ads.internal.settings;

/** Stand-in for Facebook Audience Network's internal settings: never a debug build. */
public final class AdInternalSettings {
    public static boolean isDebugBuild() {
        return false;
    }
}
