package com.facebook.ads.internal;

/** Stand-in for Facebook Audience Network's reasons a video starts. */
public enum PlaybackStartReason {
    AUTO_STARTED,
    USER_STARTED
}
