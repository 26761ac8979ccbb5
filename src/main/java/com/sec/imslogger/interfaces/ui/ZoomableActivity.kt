/*
 * Adds pinch-to-zoom and a double-tap reset to an activity's message text. Every touch event goes
 * to the normal dispatch and then to both gesture detectors. A pinch multiplies a running scale
 * factor held between 1 and 3 and sets the text to textSize times that factor, in pixels. A double
 * tap puts the factor back to 1 and the text back to textSize.
 */
package com.sec.imslogger.interfaces.ui

import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sec.imslogger.ui.viewers.message.DetailMessageActivity
import kotlin.math.max
import kotlin.math.min

abstract class ZoomableActivity : AppCompatActivity() {
    abstract val messageView: TextView

    /**
     * The text size in pixels at scale 1.
     */
    abstract var textSize: Float

    /**
     * Built lazily on first use, once the activity can serve as the detector's context.
     */
    private val scaleGestureDetector by lazy {
        ScaleGestureDetector(this, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                scaleFactor *= detector.scaleFactor
                // Clamps to the range 1 to 3. For example, 2.5 times a pinch step of 1.4 gives
                // 3.5, which becomes 3, and 2 times 0.3 gives 0.6, which becomes 1.
                scaleFactor = max(1F, min(scaleFactor, 3F))

                val activity = this@ZoomableActivity as DetailMessageActivity
                activity.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.textSize * scaleFactor)
                return true
            }
        })
    }

    private val doubleTapGestureDetector by lazy {
        GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                val activity = this@ZoomableActivity as DetailMessageActivity
                // Back to the base size, so the next pinch starts from it
                scaleFactor = 1F
                activity.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.textSize)
                return true
            }
        })
    }

    private var scaleFactor = 1F

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        super.dispatchTouchEvent(ev)
        doubleTapGestureDetector.onTouchEvent(ev)
        scaleGestureDetector.onTouchEvent(ev)
        // Reports the event as handled whatever super returned, after both detectors have seen it.
        return true
    }
}
