package com.facebook.ads.internal;

import android.view.MotionEvent;
import android.view.View;

final class TouchPlaybackListener implements View.OnTouchListener {
    final VideoAutoplayRenderer renderer;

    TouchPlaybackListener(VideoAutoplayRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Every event is consumed. A tap is forwarded only for action 1 and only when the video
     * exists.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        MediaViewVideo mediaViewVideo;
        if ((mediaViewVideo = this.renderer.mediaViewVideo) != null && event.getAction() == 1) {
            mediaViewVideo.handleTap();
        }
        return true;
    }
}
