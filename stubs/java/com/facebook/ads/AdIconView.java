package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for Facebook Audience Network's ad icon view: a plain grey square. */
public class AdIconView extends View {
    public AdIconView(Context context) {
        this(context, null);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Grey fill in place of the ad's icon image that the SDK draws.
        setBackgroundColor(Color.GRAY);
    }
}
