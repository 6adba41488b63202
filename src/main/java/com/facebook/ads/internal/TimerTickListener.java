/*
 * Visibility callbacks that the renderer's PeriodicTimer is built with. When the view becomes
 * visible, they start playback if autoplay applies and the user had not paused, then clear the
 * one-shot flags; when it becomes invisible, they pause. They read and write the renderer's
 * package-private fields directly.
 */
package com.facebook.ads.internal;

import android.util.Log;

import com.facebook.ads.internal.settings.AdInternalSettings;

final class TimerTickListener extends PeriodicTimer.TimerCallback {

    final VideoAutoplayRenderer renderer;

    TimerTickListener(VideoAutoplayRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void onVisible() {
        if (this.renderer.mediaViewVideo == null) {
            return;
        }
        // Plays if a start is pending, or if autoplay is ON and playback has not completed; a
        // pause recorded by syncTimer overrides both.
        if (!this.renderer.pausedByUser && (this.renderer.autoStartPending
                || (this.renderer.mediaViewVideo != null
                    && this.renderer.mediaViewVideo.getState() != VideoState.PLAYBACK_COMPLETED
                    && this.renderer.autoplayState == AutoplayState.ON))) {
            MediaViewVideo videoView = this.renderer.mediaViewVideo;
            if (videoView != null) {
                videoView.play(PlaybackStartReason.AUTO_STARTED);
            } else if (AdInternalSettings.isDebugBuild()) {
                Log.e(VideoAutoplayRenderer.LOG_TAG, "MediaViewVideo is null; unable to find it.");
            }
        }
        // Cleared whether or not playback started, so each flag affects one visible callback only.
        this.renderer.autoStartPending = false;
        this.renderer.pausedByUser = false;
    }

    @Override
    public final void onInvisible() {
        if (this.renderer.mediaViewVideo == null) {
            return;
        }
        this.renderer.mediaViewVideo.pause();
    }
}
