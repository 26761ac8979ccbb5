package com.sec.imslogger.extensions.android

import android.view.animation.Animation

/**
 * Runs the action each time the animation ends (through AnimationEndListener).
 */
fun Animation.doOnEnd(action: (Animation) -> Unit) = setAnimationListener(AnimationEndListener(action))
