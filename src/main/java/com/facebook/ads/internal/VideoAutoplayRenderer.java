/*
 * Drives autoplay of the MediaViewVideo found inside a MediaViewVideoRenderer. attachMediaView
 * must run before the other methods, since it sets mediaView and timer. It joins the volume
 * controller's parent renderer, picks a muted or unmuted child lifecycle, builds a PeriodicTimer
 * around TimerTickListener, and adds overlays to the video. Afterwards, visibility, window focus
 * and attach changes all pass through syncTimer. The fields mediaViewVideo, autoplayState,
 * pausedByUser and autoStartPending are package-private state shared with the listener classes.
 */
package com.facebook.ads.internal;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.MediaViewVideoRenderer;
import com.facebook.ads.internal.settings.AdInternalSettings;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoAutoplayRenderer extends AbstractRenderer implements MediaViewRenderer {
    static final String LOG_TAG = "hq";
    private Context context;

    MediaViewVideo mediaViewVideo;
    private MediaViewVideoRenderer mediaView;

    private PeriodicTimer.TimerCallback timerCallback;
    private PeriodicTimer timer;
    private boolean attached;

    private TouchOverlay touchOverlay;

    /**
     * Once the video view has inflated, marks it ready and reports the current canAutoplay value
     * to the listener, if one is set.
     */
    private final VideoViewImpl.InflationListener viewImplListener = new VideoViewImpl.InflationListener() {
        @Override
        public final void onViewImplInflated() {
            VideoAutoplayRenderer.this.viewImplReady.set(true);
            if (VideoAutoplayRenderer.this.autoplayListener != null) {
                VideoAutoplayRenderer.this.autoplayListener.onAutoplayChanged(VideoAutoplayRenderer.this.canAutoplay.get());
            }
        }
    };

    private final AtomicBoolean canAutoplay = new AtomicBoolean(false);
    AutoplayState autoplayState = AutoplayState.DEFAULT;
    private final AtomicBoolean viewImplReady = new AtomicBoolean(false);
    private AutoplayListener autoplayListener;
    /**
     * Both flags are read and cleared by TimerTickListener.onVisible; pausedByUser is set only in
     * syncTimer.
     */
    boolean pausedByUser;
    boolean autoStartPending;

    // The timer only runs while the media view is visible, attached and focused.
    private void syncTimer() {
        if (mediaView.getVisibility() == View.VISIBLE && attached && mediaView.hasWindowFocus()) {
            timer.start();
        } else {
            // A video already paused when the timer stops is treated as a user pause, so
            // TimerTickListener will not restart it on the next visible callback.
            if (this.mediaViewVideo != null &&
                    this.mediaViewVideo.getState() == VideoState.PAUSED) {
                pausedByUser = true;
            }
            timer.stop();
        }
    }

    @Override
    public void attachMediaView(Context context, MediaViewVideoRenderer mediaView, VolumeController volumeController, int rendererChildConfig) {
        ((AbstractRenderer) volumeController.getParentRenderer()).addChildRenderer(this);
        ChildLifecycle childLifecycle;

        // Any value other than 0 or 1 throws here, after joining the parent renderer but before
        // this renderer's own fields are set.
        switch (rendererChildConfig) {
            case 0:
                childLifecycle = new MutedChildListener(this, volumeController);
                break;
            case 1:
                childLifecycle = new UnmutedChildListener(this, volumeController);
                break;
            default:
                throw new IllegalArgumentException("Invalid renderer child config.");
        }

        ((RendererChildHost) volumeController).setChildLifecycle(childLifecycle);

        this.context = context;
        this.mediaView = mediaView;
        this.touchOverlay = new TouchOverlay(context);
        this.timerCallback = new TimerTickListener(this);
        this.timer = new PeriodicTimer(this.mediaView, 50, true, this.timerCallback);

        // Pixel sizes scale with density and truncate: at density 1.5, 2 * 1.5 gives 3 and 25 *
        // 1.5 = 37.5 gives 37.
        int smallPadding = (int) (2 * DeviceDensity.density);
        int largePadding = (int) (25 * DeviceDensity.density);

        ControlButton controlButton = new ControlButton(this.context);

        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Padding runs left, top, right, bottom, so the button grows up and to the right from its
        // bottom-left anchor.
        controlButton.setPadding(smallPadding, largePadding, largePadding, smallPadding);
        controlButton.setLayoutParams(buttonLayoutParams);

        // Only the first MediaViewVideo child is used; if none exists, the null check below skips
        // the overlays.
        for (int i = 0; i < this.mediaView.getChildCount(); i++) {
            View child = this.mediaView.getChildAt(i);
            if (child instanceof MediaViewVideo) {
                this.mediaViewVideo = (MediaViewVideo) child;
                break;
            }
        }

        if (this.mediaViewVideo == null) {
            if (AdInternalSettings.isDebugBuild()) {
                Log.e(LOG_TAG, "Unable to find MediaViewVideo child.");
            }
        } else {
            this.mediaViewVideo.addOverlay(this.touchOverlay);
            this.mediaViewVideo.addOverlay(controlButton);
        }

        this.timer.setInitialDelay(0);
        this.timer.setInterval(250);
        // Runs last, once the video and timer are set up, applying the lifecycle's volume level.
        childLifecycle.onAttached();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Each visibility or focus change re-evaluates whether the timer should run.
        syncTimer();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        syncTimer();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // syncTimer cannot query the attached state from the view, so it is tracked in this field.
        this.attached = true;
        syncTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        syncTimer();
    }

    @Override
    public void setUpTouchListeners() {
        // Consumes every touch on the media view without acting on it.
        this.mediaView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        if (this.mediaViewVideo != null) {
            // Taps on the video itself are passed on to the player.
            this.mediaViewVideo.getVideoView().setOnTouchListener(new TouchPlaybackListener(this));
        }
    }

    /**
     * Called from viewImplListener with the canAutoplay value each time the video view finishes
     * inflating.
     */
    public interface AutoplayListener {
        void onAutoplayChanged(boolean enabled);
    }
}
