/*
 * Adapts one function to Animation.AnimationListener: the function runs with the animation when it
 * ends, and start and repeat events are ignored.
 */
package com.sec.imslogger.extensions.android;

import android.view.animation.Animation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AnimationEndListener implements Animation.AnimationListener {
   /**
    * Runs once for each onAnimationEnd call, and its Unit result is thrown away.
    */
   public final Function1<? super Animation, Unit> action;

   public AnimationEndListener(Function1<? super Animation, Unit> action) {
      this.action = action;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      action.invoke(animation);
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }
}
