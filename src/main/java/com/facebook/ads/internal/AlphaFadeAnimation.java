/*
 * Fades a view's alpha to 0 when toggle is true and to 1 when it is false, either at once or
 * through the view's ViewPropertyAnimator. HideAnimationListener and ShowAnimationListener finish
 * or undo an animated fade by writing the package-private state and animator fields they share
 * with this class.
 */
package com.facebook.ads.internal;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class AlphaFadeAnimation implements ToggleAnimation {
   ViewPropertyAnimator animator;
   private final int duration;
   ToggleAnimation.AnimationState state;
   final View view;
   /**
    * When true, a show calls DeviceDensity.showView before fading in, and the listeners call
    * showView or hideView when a fade ends or is cancelled.
    */
   final boolean useLayer;

   public AlphaFadeAnimation(View view, int duration, boolean useLayer) {
      // Starts in the hidden state, but the constructor does not set the view's alpha to match.
      this.state = ToggleAnimation.AnimationState.REVERSE_ANIMATED;
      this.duration = duration;
      this.view = view;
      this.useLayer = useLayer;
   }

   @Override
   public void cancel() {
      this.view.clearAnimation();
      if(this.animator != null) {
         // The listener's cancel callback puts the view back at the alpha it faded from.
         this.animator.cancel();
      }

   }

   @Override
   public void transition(boolean animated, boolean toggle) {
      if(toggle) {
         this.state = ToggleAnimation.AnimationState.REVERSE_ANIMATING;
         if(animated) {
            this.animator = this.view.animate().alpha(0.0F).setDuration(this.duration).setListener(new HideAnimationListener(this));
         } else {
            this.view.setAlpha(0.0F);
            this.state = ToggleAnimation.AnimationState.REVERSE_ANIMATED;
         }
      } else {
         this.state = ToggleAnimation.AnimationState.ANIMATING;
         if(this.useLayer) {
            DeviceDensity.showView(this.view);
         }

         if(animated) {
            this.animator = this.view.animate().alpha(1.0F).setDuration(this.duration).setListener(new ShowAnimationListener(this));
         } else {
            this.view.setAlpha(1.0F);
            this.state = ToggleAnimation.AnimationState.ANIMATED;
         }
      }

   }

   @Override
   public final ToggleAnimation.AnimationState getState() {
      return this.state;
   }
}
