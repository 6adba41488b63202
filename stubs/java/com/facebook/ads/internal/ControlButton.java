package com.facebook.ads.internal;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for Facebook Audience Network's video control button: a plain labelled view. */
public class ControlButton extends TextView {
    public ControlButton(Context context) {
        super(context);
        setText("Play/Pause");
    }
}
