/*
 * Sets the view's layout-params height, in pixels or a LayoutParams constant, then asks for
 * relayout.
 */
package com.sec.imslogger.extensions.android

import android.view.View

fun View.setViewHeight(height: Int) {
    layoutParams.height = height
    requestLayout()
}
