/*
 * Robolectric tests for the ad library's internal view animations and its video renderer. Each
 * toggle test runs transition with and without animation and advances the main looper to finish a
 * run. It then checks that cancel snaps the view back to where the run started, or keeps the
 * current state when nothing is running. Later tests check how cache flags map to cache modes, how
 * the renderer config sets the volume, and how the autoplay timer plays and pauses as the video is
 * shown, tapped, hidden or shrunk.
 */
package com.facebook.ads.internal;

import static com.facebook.ads.internal.ToggleAnimation.AnimationState.ANIMATED;
import static com.facebook.ads.internal.ToggleAnimation.AnimationState.ANIMATING;
import static com.facebook.ads.internal.ToggleAnimation.AnimationState.REVERSE_ANIMATED;
import static com.facebook.ads.internal.ToggleAnimation.AnimationState.REVERSE_ANIMATING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.MediaViewVideoRenderer;
import com.facebook.ads.NativeAdBase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdInternalsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh activity and
     * view.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final View view = new View(activity);

    {
        // attached, so that view property animations run
        activity.setContentView(view, new ViewGroup.LayoutParams(100, 100));
    }

    /**
     * Advances the paused main looper by fake time, so queued animation frames and posted tasks
     * run at once.
     */
    private static void run(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void alphaFadeShowsHidesAndSnapsBackOnCancel() {
        AlphaFadeAnimation fade = new AlphaFadeAnimation(view, 10000, true);
        assertEquals(REVERSE_ANIMATED, fade.getState());
        // An unanimated show jumps straight to ANIMATED at full alpha, with no looper time needed.
        fade.transition(false, false);
        assertEquals(ANIMATED, fade.getState());
        assertEquals(1f, view.getAlpha(), 0f);
        fade.transition(true, true);
        assertEquals(REVERSE_ANIMATING, fade.getState());
        // 20000 ms is twice the 10000 ms duration, so the run has surely ended.
        run(20000);
        assertEquals(REVERSE_ANIMATED, fade.getState());
        assertEquals(View.GONE, view.getVisibility());
        fade.transition(true, false);
        assertEquals(ANIMATING, fade.getState());
        assertEquals(View.VISIBLE, view.getVisibility());
        // the property animator reports a cancel to the listener the fade gave it
        new ShowAnimationListener(fade).onAnimationCancel(null);
        assertEquals(REVERSE_ANIMATED, fade.getState());
        assertEquals(0f, view.getAlpha(), 0f);
        assertEquals(View.GONE, view.getVisibility());
        fade.transition(true, true);
        // Cancelling a hide snaps back to shown: full alpha and VISIBLE.
        new HideAnimationListener(fade).onAnimationCancel(null);
        assertEquals(ANIMATED, fade.getState());
        assertEquals(1f, view.getAlpha(), 0f);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void crossFadeSwapsTheBackgroundAndACancelledShowCountsAsHidden() {
        ColorDrawable hidden = new ColorDrawable(Color.GRAY), shown = new ColorDrawable(Color.BLUE);
        CrossFadeTransition fade = new CrossFadeTransition(view, 10000, hidden, shown);
        // a cancel while idle keeps the state the background shows
        fade.cancel();
        assertEquals(REVERSE_ANIMATED, fade.getState());
        fade.transition(true, false);
        assertEquals(ANIMATING, fade.getState());
        run(10000);
        assertEquals(ANIMATED, fade.getState());
        assertSame(shown, view.getBackground());
        // An unanimated hide swaps to the hidden drawable at once.
        fade.transition(false, true);
        assertEquals(REVERSE_ANIMATED, fade.getState());
        assertSame(hidden, view.getBackground());
        fade.transition(true, false);
        fade.cancel();
        assertEquals(REVERSE_ANIMATED, fade.getState());
        // After the cancel, no later frame changes the state, even with time advanced.
        run(20000);
        assertEquals(REVERSE_ANIMATED, fade.getState());
        fade.transition(true, true);
        fade.cancel();
        assertEquals(ANIMATED, fade.getState());
    }

    @Test
    public void heightExpandsCollapsesAndACancelledCollapseSnapsOpen() {
        // Shown height 200 and hidden height 0, as the asserts below confirm.
        HeightAnimation height = new HeightAnimation(view, 10000, 200, 0);
        height.transition(false, false);
        assertEquals(ANIMATED, height.getState());
        assertEquals(200, view.getLayoutParams().height);
        height.transition(true, true);
        assertEquals(REVERSE_ANIMATING, height.getState());
        run(20000);
        assertEquals(REVERSE_ANIMATED, height.getState());
        assertEquals(0, view.getLayoutParams().height);
        assertEquals(View.GONE, view.getVisibility());
        height.transition(true, false);
        // Cancelling an expand that started from collapsed returns the view to collapsed and GONE.
        height.cancel();
        assertEquals(REVERSE_ANIMATED, height.getState());
        assertEquals(View.GONE, view.getVisibility());
        // An unanimated expand first, so the animated collapse that follows starts from fully
        // open.
        height.transition(false, false);
        height.transition(true, true);
        height.cancel();
        assertEquals(ANIMATED, height.getState());
        assertEquals(200, view.getLayoutParams().height);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void translationSlidesInAndOutAndACancelledShowSnapsHidden() {
        // Offset 80 when hidden and 0 when shown, as the asserts below confirm.
        TranslationYAnimation slide = new TranslationYAnimation(view, 10000, 80, 0);
        slide.transition(true, false);
        assertEquals(ANIMATING, slide.getState());
        run(20000);
        assertEquals(ANIMATED, slide.getState());
        // A finished slide-in ends at translation 0.
        assertEquals(0f, view.getTranslationY(), 0f);
        slide.transition(false, true);
        assertEquals(REVERSE_ANIMATED, slide.getState());
        assertEquals(80f, view.getTranslationY(), 0f);
        assertEquals(View.GONE, view.getVisibility());
        slide.transition(true, false);
        slide.cancel();
        assertEquals(REVERSE_ANIMATED, slide.getState());
        assertEquals(View.GONE, view.getVisibility());
        slide.transition(false, false);
        slide.transition(true, true);
        slide.cancel();
        assertEquals(ANIMATED, slide.getState());
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void textColourRunsBothWaysAndACancelRevertsTheColour() {
        // The TextView does not need to be attached, because the colour can be read through
        // getCurrentTextColor.
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        TextColorAnimation colour = new TextColorAnimation(text, 10000, Color.RED, Color.BLACK);
        colour.transition(false, false);
        assertEquals(ANIMATED, colour.getState());
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        colour.transition(true, true);
        assertEquals(REVERSE_ANIMATING, colour.getState());
        run(20000);
        assertEquals(REVERSE_ANIMATED, colour.getState());
        assertEquals(Color.RED, text.getCurrentTextColor());
        // An animated run towards ANIMATED from the reverse end, cancelled at once.
        colour.transition(true, false);
        assertEquals(ANIMATING, colour.getState());
        colour.cancel();
        assertEquals(REVERSE_ANIMATED, colour.getState());
        assertEquals(Color.RED, text.getCurrentTextColor());
    }

    @Test
    public void cacheModesComeFromTheirFlags() {
        assertEquals(MediaCacheMode.ALL, MediaCacheMode.fromCacheFlag(NativeAdBase.MediaCacheFlag.ALL));
        assertEquals(MediaCacheMode.NONE, MediaCacheMode.fromCacheFlag(NativeAdBase.MediaCacheFlag.NONE));
        // A null flag maps to null, not to a default mode.
        assertNull(MediaCacheMode.fromCacheFlag(null));
    }

    @Test
    public void theRendererConfigSetsTheVolumeAndRejectsOtherValues() {
        // Configs 0 and 1 are valid and give volume 0 and 1. Config 2 must throw
        // IllegalArgumentException, which the catch checks.
        for (int config = 0; config <= 2; config++) {
            MediaViewVideoRenderer media = new MediaViewVideoRenderer(RuntimeEnvironment.getApplication());
            MediaViewVideo video = new MediaViewVideo(RuntimeEnvironment.getApplication());
            // The video is added as a child of the media view; the mediaViewVideo assert shows the
            // renderer finds it there.
            media.addView(video);
            // An empty subclass whose children list records the renderer.
            AbstractRenderer parent = new AbstractRenderer() { };
            VolumeController volume = new VolumeController(parent);
            VideoAutoplayRenderer renderer = new VideoAutoplayRenderer();
            try {
                renderer.attachMediaView(RuntimeEnvironment.getApplication(), media, volume, config);
                // Reached only when config 2 did not throw.
                if (config == 2) fail("config 2 accepted");
            } catch (IllegalArgumentException e) {
                assertEquals(2, config);
                continue;
            }
            assertEquals(config == 0 ? 0f : 1f, volume.getVolume(), 0f);
            assertTrue(parent.children.contains(renderer));
            assertSame(video, renderer.mediaViewVideo);
            // After attach, the video has three children.
            assertEquals(3, video.getChildCount());
            // Detaching the volume controller's child lifecycle resets autoplay to DEFAULT.
            volume.childLifecycle.onDetached();
            assertEquals(AutoplayState.DEFAULT, renderer.autoplayState);
        }
    }

    @Test
    public void theTimerPlaysWhenShownPausesWhenHiddenAndRespectsAUserPause() {
        // A fully set-up activity with window focus, so the media view can count as on screen.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        MediaViewVideoRenderer media = new MediaViewVideoRenderer(controller.get());
        MediaViewVideo video = new MediaViewVideo(controller.get());
        media.addView(video, new ViewGroup.LayoutParams(200, 200));
        controller.get().setContentView(media, new ViewGroup.LayoutParams(200, 200));
        controller.windowFocusChanged(true);
        VideoAutoplayRenderer renderer = new VideoAutoplayRenderer();
        renderer.attachMediaView(controller.get(), media, new VolumeController(new AbstractRenderer() { }), 0);
        renderer.setUpTouchListeners();
        // Autoplay is set to ON before attaching, so attaching starts the timer.
        renderer.autoplayState = AutoplayState.ON;
        renderer.onAttachedToWindow();
        // 300 ms lets the autoplay timer run and start playback.
        run(300);
        assertEquals(VideoState.PLAYING, video.getState());
        assertEquals(PlaybackStartReason.AUTO_STARTED, video.startReason);

        // a tap reaches the video and pauses it; hiding records that as the user's pause
        long now = SystemClock.uptimeMillis();
        video.getVideoView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(VideoState.PAUSED, video.getState());
        media.setVisibility(View.GONE);
        // The renderer is told of each change, first hidden and then shown again.
        renderer.onVisibilityChanged(media, View.GONE);
        media.setVisibility(View.VISIBLE);
        renderer.onVisibilityChanged(media, View.VISIBLE);
        // After 10 ms the video is still paused; only after the longer wait does the timer play it
        // again.
        run(10);
        assertEquals(VideoState.PAUSED, video.getState());
        run(300);
        assertEquals(VideoState.PLAYING, video.getState());

        // scrolled out of sight while the timer runs: paused
        media.setLayoutParams(new android.widget.FrameLayout.LayoutParams(0, 0));
        media.requestLayout();
        run(300);
        assertEquals(VideoState.PAUSED, video.getState());
    }
}
