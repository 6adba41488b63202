package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** Stand-in for Facebook Audience Network's media view that hosts a video: a plain layout. */
public class MediaViewVideoRenderer extends RelativeLayout {
    public MediaViewVideoRenderer(Context context) {
        super(context);
    }
}
