package com.facebook.ads.internal;

/** Stand-in for Facebook Audience Network's child renderer lifecycle. */
public interface ChildLifecycle {
    void onAttached();

    void onDetached();
}
