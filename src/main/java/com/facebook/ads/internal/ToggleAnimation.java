/*
 * Declares the contract every toggle animation keeps: transition picks the direction and whether
 * to animate, cancel stops a run, and getState reports one of four progress states.
 */
package com.facebook.ads.internal;

/**
 * A view effect that runs one way (toggle=false: towards ANIMATED) or back (toggle=true: towards
 * REVERSE_ANIMATED), at once or animated, and can be cancelled while it runs.
 */
public interface ToggleAnimation {
    void transition(boolean animated, boolean toggle);

    void cancel();

    AnimationState getState();

    enum AnimationState {
        ANIMATED,
        ANIMATING,
        REVERSE_ANIMATED,
        REVERSE_ANIMATING
    }
}
