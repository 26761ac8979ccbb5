/*
 * Animation that transforms nothing itself and only passes each frame's interpolated time, from 0
 * to 1, to a callback.
 */
package com.sec.imslogger.ui.viewers.deviceinfo

import android.view.animation.Animation
import android.view.animation.Transformation

class DeviceInfoViewAnimation(
    private val updateAction: (Float) -> Unit
) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        updateAction(interpolatedTime)
    }
}
