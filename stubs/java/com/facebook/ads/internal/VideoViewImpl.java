package com.facebook.ads.internal;

import android.content.Context;
import android.view.View;

/** Stand-in for Facebook Audience Network's video surface: a view that reports its inflation. */
public class VideoViewImpl extends View {
    InflationListener inflationListener;

    public VideoViewImpl(Context context) {
        super(context);
    }

    public void setViewImplInflationListener(InflationListener listener) {
        this.inflationListener = listener;
    }

    public interface InflationListener {
        void onViewImplInflated();
    }
}
