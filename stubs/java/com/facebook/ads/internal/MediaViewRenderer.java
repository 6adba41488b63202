package com.facebook.ads.internal;

import android.content.Context;

import com.facebook.ads.MediaViewVideoRenderer;

/** Stand-in for Facebook Audience Network's media view renderer type. */
public interface MediaViewRenderer {
    void attachMediaView(Context context, MediaViewVideoRenderer mediaView, VolumeController volumeController, int rendererChildConfig);

    void setUpTouchListeners();
}
