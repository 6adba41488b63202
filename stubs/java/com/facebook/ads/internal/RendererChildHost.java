package com.facebook.ads.internal;

/** Stand-in for Facebook Audience Network's host of a child renderer's lifecycle. */
public interface RendererChildHost {
    void setChildLifecycle(ChildLifecycle childLifecycle);
}
