/*
 * Finishes or rolls back an AlphaFadeAnimation fade-in, writing its owner's state and the view's
 * alpha.
 */
package com.facebook.ads.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ShowAnimationListener extends AnimatorListenerAdapter {
   final AlphaFadeAnimation owner;

   ShowAnimationListener(AlphaFadeAnimation owner) {
      this.owner = owner;
   }

   @Override
   public final void onAnimationCancel(Animator animation) {
      if(this.owner.useLayer) {
         // A cancelled fade-in is undone: alpha goes back to 0 and the state to hidden, with
         // DeviceDensity.hideView when useLayer is set.
         DeviceDensity.hideView(this.owner.view);
      }

      this.owner.view.setAlpha(0.0F);
      this.owner.state = ToggleAnimation.AnimationState.REVERSE_ANIMATED;
      if(this.owner.animator != null) {
         this.owner.animator.setListener(null);
         this.owner.animator = null;
      }

   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      // At the end alpha is already 1, so only the state changes.
      this.owner.state = ToggleAnimation.AnimationState.ANIMATED;
      if(this.owner.animator != null) {
         this.owner.animator.setListener(null);
         this.owner.animator = null;
      }

   }
}
