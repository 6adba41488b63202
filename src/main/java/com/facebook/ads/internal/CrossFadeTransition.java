/*
 * Swaps a view's background between a hidden and a shown drawable, either directly or by
 * cross-fading through one of two TransitionDrawables built once in the constructor. An animated
 * transition starts the fade and posts ShowRunnable or HideRunnable on a Handler for the same
 * duration. That runnable sets the final state and replaces the TransitionDrawable with the plain
 * target drawable. Every transition and cancel first clears the Handler, so only the latest
 * request can settle the state.
 */
package com.facebook.ads.internal;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.View;

public class CrossFadeTransition implements ToggleAnimation {
   final View view;
   private final int duration;
   /**
    * This Handler is bound to the constructing thread's Looper. The class must therefore be built
    * on a thread that has one, and the runnables run on that thread.
    */
   private final Handler handler = new Handler();
   final Drawable hiddenDrawable;
   final Drawable shownDrawable;
   ToggleAnimation.AnimationState state;
   private TransitionDrawable showTransition;
   private TransitionDrawable hideTransition;

   public CrossFadeTransition(View view, int duration, Drawable hiddenDrawable, Drawable shownDrawable) {
      this.state = ToggleAnimation.AnimationState.REVERSE_ANIMATED;
      this.duration = duration;
      this.view = view;
      this.hiddenDrawable = hiddenDrawable;
      this.shownDrawable = shownDrawable;
      this.showTransition = new TransitionDrawable(new Drawable[]{hiddenDrawable, shownDrawable});
      this.showTransition.setCrossFadeEnabled(true);
      this.hideTransition = new TransitionDrawable(new Drawable[]{shownDrawable, hiddenDrawable});
      this.hideTransition.setCrossFadeEnabled(true);
      // A TransitionDrawable shows its first layer until a transition starts, so the view begins
      // on hiddenDrawable, which matches REVERSE_ANIMATED.
      DeviceDensity.setBackground(this.view, this.showTransition);
   }

   @Override
   public void cancel() {
      this.handler.removeCallbacksAndMessages(null);
      this.showTransition.resetTransition();
      this.hideTransition.resetTransition();
      // A cancelled show counts as hidden and a cancelled hide as shown, as the reset
      // transitions show their first layer. An idle state stays as it is.
      this.state = this.state == ToggleAnimation.AnimationState.ANIMATING?ToggleAnimation.AnimationState.REVERSE_ANIMATED:this.state == ToggleAnimation.AnimationState.REVERSE_ANIMATING?ToggleAnimation.AnimationState.ANIMATED:this.state;
   }

   @Override
   public void transition(boolean animated, boolean toggle) {
      if(toggle) {
         this.handler.removeCallbacksAndMessages(null);
         if(!animated) {
            DeviceDensity.setBackground(this.view, this.hiddenDrawable);
            this.state = ToggleAnimation.AnimationState.REVERSE_ANIMATED;
         } else {
            this.state = ToggleAnimation.AnimationState.REVERSE_ANIMATING;
            DeviceDensity.setBackground(this.view, this.hideTransition);
            this.hideTransition.startTransition(this.duration);
            // Example: with a duration of 300, the fade runs over 300 ms and the runnable fires
            // about 300 ms later to swap in hiddenDrawable alone.
            this.handler.postDelayed(new HideRunnable(this), this.duration);
         }
      } else {
         this.handler.removeCallbacksAndMessages(null);
         if(!animated) {
            DeviceDensity.setBackground(this.view, this.shownDrawable);
            this.state = ToggleAnimation.AnimationState.ANIMATED;
         } else {
            this.state = ToggleAnimation.AnimationState.ANIMATING;
            DeviceDensity.setBackground(this.view, this.showTransition);
            this.showTransition.startTransition(this.duration);
            this.handler.postDelayed(new ShowRunnable(this), this.duration);
         }
      }

   }

   @Override
   public final ToggleAnimation.AnimationState getState() {
      return this.state;
   }
}
