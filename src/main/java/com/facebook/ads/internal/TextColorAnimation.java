/*
 * Changes a TextView's text color between activeColor and inactiveColor, either at once or through
 * an ObjectAnimator on the textColor property. ArgbEvaluator makes the animator blend the color
 * channels rather than the raw int. Moving to inactiveColor counts as ANIMATED and moving to
 * activeColor as REVERSE_ANIMATED. ColorAnimationListener sets the final state, and on cancel it
 * snaps back to the start color.
 */
package com.facebook.ads.internal;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

public class TextColorAnimation implements ToggleAnimation {
   final int activeColor;
   ValueAnimator animator;
   private final int duration;
   private final int inactiveColor;
   ToggleAnimation.AnimationState state;
   /**
    * Typed as View but cast to TextView on use, so any other view type throws ClassCastException.
    */
   private final View textView;

   public TextColorAnimation(View textView, int duration, int activeColor, int inactiveColor) {
      this.state = ToggleAnimation.AnimationState.REVERSE_ANIMATED;
      this.duration = duration;
      this.textView = textView;
      this.activeColor = activeColor;
      this.inactiveColor = inactiveColor;
   }

   @Override
   public void cancel() {
      if(this.animator != null) {
         this.animator.cancel();
      }

   }

   @Override
   public void transition(boolean animated, boolean toggle) {
      // toggle reverses the direction of the color change
      this.animateColor(toggle?this.inactiveColor:this.activeColor, toggle?this.activeColor:this.inactiveColor, animated);
   }

   @Override
   public final ToggleAnimation.AnimationState getState() {
      return this.state;
   }

   final void animateColor(int startColor, int endColor, boolean animated) {
      if(animated) {
         // Example: transition(true, false) starts at activeColor, giving ANIMATING, while
         // transition(true, true) starts at inactiveColor, giving REVERSE_ANIMATING.
         this.state = startColor == this.activeColor?ToggleAnimation.AnimationState.ANIMATING:ToggleAnimation.AnimationState.REVERSE_ANIMATING;
         this.animator = ObjectAnimator.ofInt((TextView)this.textView, "textColor", startColor, endColor);
         this.animator.setEvaluator(new ArgbEvaluator());
         this.animator.setDuration(this.duration);
         this.animator.addListener(new ColorAnimationListener(this, startColor, endColor));
         this.animator.start();
      } else {
         ((TextView)this.textView).setTextColor(endColor);
         // If activeColor equals inactiveColor, every run is treated as the forward direction.
         this.state = endColor == this.inactiveColor?ToggleAnimation.AnimationState.ANIMATED:ToggleAnimation.AnimationState.REVERSE_ANIMATED;
      }

   }
}
