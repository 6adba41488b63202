package com.facebook.ads.internal;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Facebook Audience Network's renderer base (the ad SDK is not rebuilt): a renderer
 * holds its child renderers and hears its media view's window events.
 */
public abstract class AbstractRenderer {
    final List<AbstractRenderer> children = new ArrayList<>();

    public void addChildRenderer(AbstractRenderer child) {
        children.add(child);
    }

    public void onVisibilityChanged(View changedView, int visibility) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
    }
}
