/*
 * Runs when an animated CrossFadeTransition show finishes, marking it shown and leaving
 * shownDrawable alone as the background.
 */
package com.facebook.ads.internal;

final class ShowRunnable implements Runnable {
   final CrossFadeTransition owner;

   ShowRunnable(CrossFadeTransition owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      owner.state = ToggleAnimation.AnimationState.ANIMATED;
      DeviceDensity.setBackground(owner.view, owner.shownDrawable);
   }
}
