package com.facebook.ads.internal;

/** Stand-in for Facebook Audience Network's autoplay setting. */
public enum AutoplayState {
    DEFAULT,
    ON,
    OFF
}
