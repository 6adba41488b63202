package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Google Mobile Ads' banner view, in test mode: a load fills at once (on the next
 * turn of the main looper) with a plain placeholder that says it is a test ad.
 */
public class AdView extends TextView {
    private AdListener listener;
    private boolean loading;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Ignores the request and never calls onAdFailedToLoad, unlike a real load.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                setText("Test ad");
                if (listener != null)
                    listener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
