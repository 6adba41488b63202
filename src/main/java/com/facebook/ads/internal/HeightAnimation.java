/*
 * Expands or collapses a view by animating its layout height between collapsedHeight and
 * expandedHeight, or by setting it at once. toggle true collapses and false expands. expand always
 * calls DeviceDensity.showView first, and a finished or unanimated collapse calls
 * DeviceDensity.hideView. Each animated run keeps its ValueAnimator in animator so cancel can
 * reach it. The cancel callbacks snap the view back to the end it started from.
 */
package com.facebook.ads.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class HeightAnimation implements ToggleAnimation {
   ValueAnimator animator;
   private final int collapsedHeight;
   private final int duration;
   private final int expandedHeight;
   ToggleAnimation.AnimationState state;
   final View view;

   public HeightAnimation(View view, int duration, int expandedHeight, int collapsedHeight) {
      // The view is assumed collapsed at first, but the constructor does not set its height.
      this.state = ToggleAnimation.AnimationState.REVERSE_ANIMATED;
      this.view = view;
      this.duration = duration;
      this.expandedHeight = expandedHeight;
      this.collapsedHeight = collapsedHeight;
   }

   /**
    * Builds an int animator from startHeight to endHeight over duration ms without starting it. On
    * every frame it writes the value into the view's layout height. The view must already have
    * layout params, or the first frame throws NullPointerException.
    */
   private ValueAnimator createAnimator(int startHeight, int endHeight, final View view) {
      ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, endHeight);
      valueAnimator.setDuration(this.duration);
      valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public final void onAnimationUpdate(ValueAnimator animation) {
            int height = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = height;
            // Assigning the params back is what makes the view lay itself out again at the new
            // height.
            view.setLayoutParams(lp);
         }
      });
      return valueAnimator;
   }

   @Override
   public void cancel() {
      // Cancelling runs the listener's cancel callback, which snaps the view to the end it started
      // from. With no run in progress it does nothing.
      if(this.animator != null) {
         this.animator.cancel();
      }

   }

   final void expand(boolean animated) {
      DeviceDensity.showView(this.view);
      if(!animated) {
         ViewGroup.LayoutParams lp = this.view.getLayoutParams();
         lp.height = this.expandedHeight;
         this.view.setLayoutParams(lp);
         this.state = ToggleAnimation.AnimationState.ANIMATED;
      } else {
         this.state = ToggleAnimation.AnimationState.ANIMATING;
         // Always starts from collapsedHeight, not the current height. With heights 0 and 200, an
         // expand begun mid-collapse at 120 jumps to 0 and then grows to 200.
         this.animator = this.createAnimator(this.collapsedHeight, this.expandedHeight, this.view);
         this.animator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationCancel(Animator animation) {
               // A cancelled expand snaps to collapsed and hidden. Removing listeners keeps the end
               // callback that follows a cancel from marking it ANIMATED.
               HeightAnimation.this.collapse(false);
               if(HeightAnimation.this.animator != null) {
                  HeightAnimation.this.animator.removeAllListeners();
                  HeightAnimation.this.animator = null;
               }
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
               // Only the field is cleared here, and the listeners stay attached to the finished
               // animator.
               HeightAnimation.this.animator = null;
               HeightAnimation.this.state = ToggleAnimation.AnimationState.ANIMATED;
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
         this.collapse(animated);
      } else {
         this.expand(animated);
      }

   }

   @Override
   public final ToggleAnimation.AnimationState getState() {
      return this.state;
   }

   final void collapse(boolean animated) {
      if(!animated) {
         ViewGroup.LayoutParams lp = this.view.getLayoutParams();
         lp.height = this.collapsedHeight;
         this.view.setLayoutParams(lp);
         // hideView is called only after the height is already collapsedHeight.
         DeviceDensity.hideView(this.view);
         this.state = ToggleAnimation.AnimationState.REVERSE_ANIMATED;
      } else {
         this.state = ToggleAnimation.AnimationState.REVERSE_ANIMATING;
         // Like expand, this always starts from expandedHeight.
         this.animator = this.createAnimator(this.expandedHeight, this.collapsedHeight, this.view);
         this.animator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationCancel(Animator animation) {
               // A cancelled collapse snaps back to expanded and shown, which is ANIMATED.
               HeightAnimation.this.expand(false);
               if(HeightAnimation.this.animator != null) {
                  HeightAnimation.this.animator.removeAllListeners();
                  HeightAnimation.this.animator = null;
               }

            }

            @Override
            public final void onAnimationEnd(Animator animation) {
               HeightAnimation.this.state = ToggleAnimation.AnimationState.REVERSE_ANIMATED;
               DeviceDensity.hideView(HeightAnimation.this.view);
               if(HeightAnimation.this.animator != null) {
                  HeightAnimation.this.animator.removeAllListeners();
                  HeightAnimation.this.animator = null;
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
