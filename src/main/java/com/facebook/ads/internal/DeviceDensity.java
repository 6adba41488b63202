/*
 * Holds the system display density, read once when the class loads, plus small view helpers: show
 * or hide a view by its visibility, and set a background through the call the running platform
 * level offers.
 */
package com.facebook.ads.internal;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * The screen density, for dp sizes, and the view calls the toggle animations share.
 */
public final class DeviceDensity {
    public static final float density = Resources.getSystem().getDisplayMetrics().density;

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view) {
        // GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
        view.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // setBackground exists only from Jelly Bean on, so older levels fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            view.setBackground(drawable);
        else
            view.setBackgroundDrawable(drawable);
    }
}
