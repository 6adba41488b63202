package com.facebook.ads.internal;

/** Stand-in for Facebook Audience Network's video player states. */
public enum VideoState {
    IDLE,
    PLAYING,
    PAUSED,
    PLAYBACK_COMPLETED
}
