/*
 * Toggles a card's child list between collapsed and expanded. Collapsing shrinks the list from its
 * current height to zero and then hides it. Expanding measures the full height first, shows the
 * list, grows it from zero and then lets it wrap its content. The arrow turns to 180 degrees or
 * back to 0 over the same duration, and isExpanded flips when the click is handled, not when the
 * animation ends.
 */
package com.sec.imslogger.ui.viewers.deviceinfo

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.sec.imslogger.extensions.android.setViewHeight

class ExpandToggleListener(private val holder: DeviceInfoViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        val expanded = holder.childrenView.let { childrenView ->
            if (holder.isExpanded) {
                val oldHeight = childrenView.measuredHeight
                // The duration is the height in dp, taken as milliseconds: 300 px at density 2.0
                // gives 150 ms.
                val durationMillis = (oldHeight / childrenView.context.resources.displayMetrics.density).toLong()

                DeviceInfoViewAnimation { interpolatedTime ->
                    if (interpolatedTime == 1f) {
                        childrenView.visibility = View.GONE
                    } else {
                        childrenView.setViewHeight(oldHeight - (oldHeight * interpolatedTime).toInt())
                    }
                }.apply {
                    duration = durationMillis
                }.let(childrenView::startAnimation)

                v.animate().rotation(DeviceInfoViewHolder.DEFAULT_STATE.toFloat()).setDuration(durationMillis).start()

                false
            } else {
                // The hidden list is measured at its parent's exact width with unbounded height,
                // which gives the full height its rows need before it is shown.
                childrenView.measure(
                    View.MeasureSpec.makeMeasureSpec((childrenView.parent as View).width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val newHeight = childrenView.measuredHeight
                val durationMillis = (newHeight / childrenView.context.resources.displayMetrics.density).toLong()

                childrenView.setBackgroundColor(Color.WHITE)
                childrenView.visibility = View.VISIBLE

                DeviceInfoViewAnimation { interpolatedTime ->
                    if (interpolatedTime == 1f) {
                        // Once the list is fully open, its children are rebound and its height
                        // returns to WRAP_CONTENT, so later content changes can resize it.
                        holder.childrenView.adapter?.notifyDataSetChanged()
                        childrenView.setViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    } else {
                        childrenView.setViewHeight((newHeight * interpolatedTime).toInt())
                    }
                }.apply {
                    duration = durationMillis
                }.let(childrenView::startAnimation)

                v.animate().rotation(180f).setDuration(durationMillis).start()

                true
            }
        }

        holder.isExpanded = expanded
    }
}
