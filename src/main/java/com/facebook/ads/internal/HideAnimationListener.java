/*
 * Finishes or rolls back an AlphaFadeAnimation fade-out, writing its owner's state and the view's
 * alpha.
 */
package com.facebook.ads.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class HideAnimationListener extends AnimatorListenerAdapter {
   final AlphaFadeAnimation owner;

   HideAnimationListener(AlphaFadeAnimation owner) {
      this.owner = owner;
   }

   @Override
   public final void onAnimationCancel(Animator animation) {
      if(this.owner.useLayer) {
         // A cancelled fade-out is undone: the view returns to full alpha and counts as shown.
         DeviceDensity.showView(this.owner.view);
      }

      this.owner.view.setAlpha(1.0F);
      this.owner.state = ToggleAnimation.AnimationState.ANIMATED;
      if(this.owner.animator != null) {
         // Detaching the listener from the view's shared ViewPropertyAnimator keeps it from firing
         // on later animations started through view.animate().
         this.owner.animator.setListener(null);
         this.owner.animator = null;
      }

   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      if(this.owner.useLayer) {
         DeviceDensity.hideView(this.owner.view);
      }

      this.owner.state = ToggleAnimation.AnimationState.REVERSE_ANIMATED;
      if(this.owner.animator != null) {
         this.owner.animator.setListener(null);
         this.owner.animator = null;
      }

   }
}
