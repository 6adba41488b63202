/*
 * Runs when an animated CrossFadeTransition hide finishes, marking it hidden and leaving
 * hiddenDrawable alone as the background.
 */
package com.facebook.ads.internal;

final class HideRunnable implements Runnable {
   final CrossFadeTransition owner;

   HideRunnable(CrossFadeTransition owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      owner.state = ToggleAnimation.AnimationState.REVERSE_ANIMATED;
      DeviceDensity.setBackground(owner.view, owner.hiddenDrawable);
   }
}
