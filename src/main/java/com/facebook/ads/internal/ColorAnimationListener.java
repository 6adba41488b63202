/*
 * Completes or rolls back one animated text-color change of a TextColorAnimation, writing its
 * owner's state and releasing the owner's animator.
 */
package com.facebook.ads.internal;

import android.animation.Animator;

final class ColorAnimationListener implements Animator.AnimatorListener {
   final TextColorAnimation owner;
   final int fromColor;
   final int toColor;

   ColorAnimationListener(TextColorAnimation owner, int fromColor, int toColor) {
      this.owner = owner;
      this.fromColor = fromColor;
      this.toColor = toColor;
   }

   @Override
   public final void onAnimationCancel(Animator animation) {
      // Snaps straight back to the start color without animating, and animateColor then sets the
      // state from that color.
      this.owner.animateColor(this.toColor, this.fromColor, false);
      if(this.owner.animator != null) {
         this.owner.animator.removeAllListeners();
         this.owner.animator = null;
      }

   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      // fromColor equal to activeColor means the run went toward inactiveColor, which counts as
      // ANIMATED.
      this.owner.state = this.fromColor == this.owner.activeColor?ToggleAnimation.AnimationState.ANIMATED:ToggleAnimation.AnimationState.REVERSE_ANIMATED;
      if(this.owner.animator != null) {
         this.owner.animator.removeAllListeners();
         this.owner.animator = null;
      }

   }

   @Override
   public final void onAnimationRepeat(Animator animation) {
   }

   @Override
   public final void onAnimationStart(Animator animation) {
   }
}
