/*
 * Child lifecycle chosen for renderer config 0: attaching silences the volume controller, and
 * detaching resets the renderer's autoplay state and unhooks the video view's inflation listener.
 */
package com.facebook.ads.internal;

final class MutedChildListener implements ChildLifecycle {
    final VideoAutoplayRenderer renderer;
    final VolumeController volumeController;

    MutedChildListener(VideoAutoplayRenderer renderer, VolumeController volumeController) {
        this.renderer = renderer;
        this.volumeController = volumeController;
    }

    @Override
    public final void onAttached() {
        this.volumeController.setVolume(0.0f);
    }

    @Override
    public final void onDetached() {
        this.renderer.autoplayState = AutoplayState.DEFAULT;
        MediaViewVideo videoView = this.renderer.mediaViewVideo;
        // The cast requires the video view to be a VideoViewImpl.
        if (videoView != null) {
            ((VideoViewImpl) videoView.getVideoView()).setViewImplInflationListener(null);
        }
    }
}
