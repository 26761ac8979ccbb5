package com.sec.imslogger.extensions.android

import android.view.animation.Animation

/**
 * Runs the action each time the animation ends (through AnimationKt$doOnEnd$1$1).
 */
fun Animation.doOnEnd(action: (Animation) -> Unit) = setAnimationListener(`AnimationKt$doOnEnd$1$1`(action))
