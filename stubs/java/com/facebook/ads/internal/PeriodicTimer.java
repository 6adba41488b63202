package com.facebook.ads.internal;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for Facebook Audience Network's visibility timer: while started, it checks at its
 * interval (after the initial delay) whether at least minVisiblePercent of the view shows on
 * screen and calls onVisible or onInvisible; with repeating false it checks once.
 */
public class PeriodicTimer {
    private final View view;
    private final int minVisiblePercent;
    private final boolean repeating;
    private final TimerCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int initialDelay;
    private int interval = 1000;
    private boolean running;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (!running)
                return;
            if (isVisible())
                callback.onVisible();
            else
                callback.onInvisible();
            if (repeating)
                handler.postDelayed(this, interval);
            else
                running = false;
        }
    };

    public PeriodicTimer(View view, int minVisiblePercent, boolean repeating, TimerCallback callback) {
        this.view = view;
        this.minVisiblePercent = minVisiblePercent;
        this.repeating = repeating;
        this.callback = callback;
    }

    public void setInitialDelay(int initialDelay) {
        this.initialDelay = initialDelay;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void start() {
        if (running)
            return;
        running = true;
        handler.postDelayed(check, initialDelay);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(check);
    }

    private boolean isVisible() {
        Rect shown = new Rect();
        long area = (long) view.getWidth() * view.getHeight();
        return view.isShown() && area > 0 && view.getGlobalVisibleRect(shown)
                && (long) shown.width() * shown.height() * 100 >= area * minVisiblePercent;
    }

    public abstract static class TimerCallback {
        public abstract void onVisible();

        public abstract void onInvisible();
    }
}
