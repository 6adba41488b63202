package com.facebook.ads.internal;

import android.content.Context;
import android.view.View;

/** Stand-in for Facebook Audience Network's touch overlay on a video: an empty view. */
public class TouchOverlay extends View {
    public TouchOverlay(Context context) {
        super(context);
    }
}
