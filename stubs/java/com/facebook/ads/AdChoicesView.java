package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for Facebook Audience Network's AdChoices mark: a small plain label. */
public class AdChoicesView extends TextView {
    /**
     * Ignores ad and expandable, unlike the SDK's view.
     */
    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}
