package com.facebook.ads.internal;

/**
 * Stand-in for Facebook Audience Network's volume controller: it keeps the volume and hosts the
 * lifecycle of the child renderer attached to its parent renderer.
 */
public class VolumeController implements RendererChildHost {
    private final AbstractRenderer parentRenderer;
    private float volume = 1.0f;
    ChildLifecycle childLifecycle;

    public VolumeController(AbstractRenderer parentRenderer) {
        this.parentRenderer = parentRenderer;
    }

    public AbstractRenderer getParentRenderer() {
        return parentRenderer;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public void setChildLifecycle(ChildLifecycle childLifecycle) {
        this.childLifecycle = childLifecycle;
    }
}
