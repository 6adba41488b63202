package com.facebook.ads.internal;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for Facebook Audience Network's video view inside a media view (no video is decoded):
 * it keeps the play state that the renderer reads, and a tap toggles play and pause.
 */
public class MediaViewVideo extends FrameLayout {
    private final VideoViewImpl videoView;
    private VideoState state = VideoState.IDLE;
    PlaybackStartReason startReason;

    public MediaViewVideo(Context context) {
        super(context);
        videoView = new VideoViewImpl(context);
        addView(videoView);
    }

    public View getVideoView() {
        return videoView;
    }

    public void addOverlay(View overlay) {
        addView(overlay);
    }

    public VideoState getState() {
        return state;
    }

    public void play(PlaybackStartReason reason) {
        startReason = reason;
        state = VideoState.PLAYING;
    }

    public void pause() {
        if (state == VideoState.PLAYING)
            state = VideoState.PAUSED;
    }

    public void handleTap() {
        if (state == VideoState.PLAYING)
            pause();
        else
            play(PlaybackStartReason.USER_STARTED);
    }
}
