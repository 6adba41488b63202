/*
 * Slides a view vertically by animating its translationY between hiddenY and shownY, or by setting
 * it at once. toggle true hides and false shows. show always calls DeviceDensity.showView first,
 * and a finished or unanimated hide calls DeviceDensity.hideView. The running ValueAnimator is
 * kept in animator so cancel can reach it. Its cancel callback snaps the view to the position it
 * started from.
 */
package com.facebook.ads.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

public class TranslationYAnimation implements ToggleAnimation {
   ValueAnimator animator;
   private final int duration;
   private final int hiddenY;
   private final int shownY;
   ToggleAnimation.AnimationState state;
   final View view;

   public TranslationYAnimation(View view, int duration, int hiddenY, int shownY) {
      // The view is assumed hidden at first, but the constructor does not move it to hiddenY.
      this.state = ToggleAnimation.AnimationState.REVERSE_ANIMATED;
      this.view = view;
      this.duration = duration;
      this.hiddenY = hiddenY;
      this.shownY = shownY;
   }

   /**
    * Builds an int animator from startY to endY over duration ms without starting it. On each
    * frame it sets the view's translationY, widening the int value to float.
    */
   private ValueAnimator createAnimator(final View view, int startY, int endY) {
      ValueAnimator valueAnimator = ValueAnimator.ofInt(startY, endY);
      valueAnimator.setDuration(this.duration);
      valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public final void onAnimationUpdate(ValueAnimator animation) {
            int animatedY = (int) animation.getAnimatedValue();
            view.setTranslationY(animatedY);
         }
      });
      return valueAnimator;
   }

   @Override
   public void cancel() {
      if(this.animator != null) {
         // The cancel callback of the running show or hide snaps the view back. Nothing happens
         // when no run is active.
         this.animator.cancel();
      }

   }

   final void show(boolean animated) {
      DeviceDensity.showView(this.view);
      if(!animated) {
         this.view.setTranslationY(this.shownY);
         this.state = ToggleAnimation.AnimationState.ANIMATED;
      } else {
         this.state = ToggleAnimation.AnimationState.ANIMATING;
         // Always starts from hiddenY, not the current offset. With hiddenY 400 and shownY 0, a
         // show begun mid-hide at 150 jumps to 400 and then slides to 0.
         this.animator = this.createAnimator(this.view, this.hiddenY, this.shownY);
         this.animator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationCancel(Animator animation) {
               // A cancelled show ends hidden at hiddenY, which is REVERSE_ANIMATED. Removing the
               // listeners stops the end callback that follows the cancel from setting ANIMATED.
               TranslationYAnimation.this.hide(false);
               if(TranslationYAnimation.this.animator != null) {
                  TranslationYAnimation.this.animator.removeAllListeners();
                  TranslationYAnimation.this.animator = null;
               }

            }

            @Override
            public final void onAnimationEnd(Animator animation) {
               // Only the field is cleared, and the listeners remain on the finished animator.
               TranslationYAnimation.this.animator = null;
               TranslationYAnimation.this.state = ToggleAnimation.AnimationState.ANIMATED;

            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }

            @Override
            public final void onAnimationStart(Animator animation) {
            }
         });
         this.animator.start();
      }

   }

   @Override
   public void transition(boolean animated, boolean toggle) {
      if(toggle) {
         this.hide(animated);
      } else {
         this.show(animated);
      }

   }

   @Override
   public final ToggleAnimation.AnimationState getState() {
      return this.state;
   }

   final void hide(boolean animated) {
      if(!animated) {
         this.view.setTranslationY(this.hiddenY);
         DeviceDensity.hideView(this.view);
         this.state = ToggleAnimation.AnimationState.REVERSE_ANIMATED;
      } else {
         this.state = ToggleAnimation.AnimationState.REVERSE_ANIMATING;
         // Like show, this always starts from shownY.
         this.animator = this.createAnimator(this.view, this.shownY, this.hiddenY);
         this.animator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationCancel(Animator animation) {
               // A cancelled hide ends shown at shownY, which is ANIMATED, undoing the slide.
               TranslationYAnimation.this.show(false);
               if(TranslationYAnimation.this.animator != null) {
                  TranslationYAnimation.this.animator.removeAllListeners();
                  TranslationYAnimation.this.animator = null;
               }

            }

            @Override
            public final void onAnimationEnd(Animator animation) {
               TranslationYAnimation.this.state = ToggleAnimation.AnimationState.REVERSE_ANIMATED;
               // hideView runs only once the view has reached hiddenY.
               DeviceDensity.hideView(TranslationYAnimation.this.view);
               if(TranslationYAnimation.this.animator != null) {
                  TranslationYAnimation.this.animator.removeAllListeners();
                  TranslationYAnimation.this.animator = null;
               }

            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }

            @Override
            public final void onAnimationStart(Animator animation) {
            }
         });
         this.animator.start();
      }

   }
}
