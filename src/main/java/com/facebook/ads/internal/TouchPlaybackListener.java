package com.facebook.ads.internal;

import android.view.MotionEvent;
import android.view.View;

final class TouchPlaybackListener implements View.OnTouchListener {
    final VideoAutoplayRenderer renderer;

    TouchPlaybackListener(VideoAutoplayRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Every event is consumed. A tap is forwarded only for ACTION_UP and only when the video
     * exists.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.renderer.mediaViewVideo != null && event.getAction() == MotionEvent.ACTION_UP) {
            this.renderer.mediaViewVideo.handleTap();
        }
        return true;
    }
}
