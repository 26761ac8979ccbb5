/*
 * Sends two DM messages through ImsDmClient and opens the all-messages page. It taps the top row
 * and builds DetailMessageActivity from the intent that the tap started. It then sets queries on
 * the detail's SearchView and checks the ranges of the BackgroundColorSpan highlights. Next it
 * replays made-up two-finger gestures through dispatchTouchEvent and reads the text size after
 * each one. The pinch and touch helpers share the clock field, so every event is stamped 50 ms
 * after the one before.
 */
package com.sec.imslogger.ui.viewers.message

import android.app.Activity
import android.os.SystemClock
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import com.sec.imslogger.R
import com.sec.imslogger.Start
import com.sec.imslogger.services.ImsDmClient
import com.sec.imslogger.services.ImsDmClient.dm
import com.sec.imslogger.services.ImsDmClient.send
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A tapped row opens its body; highlight search, pinch zoom (1x to 3x) and double tap reset. */
@RunWith(RobolectricTestRunner::class)
class MessageDetailTest {
    /**
     * Starts at the current uptime and only grows, so event times never repeat or go back within
     * the test.
     */
    private var clock = SystemClock.uptimeMillis()

    @Test
    fun rowOpensBodyToHighlightAndZoom() {
        Start.prepareDevice()
        ImsDmClient.bind()!!.run {
            send(0, dm(0, 0, 1, "t1", "SIP/2.0 200 OK"))
            send(0, dm(0, 0, 0, "t2", "INVITE sip:b@ims SIP/2.0\r\nCSeq: 1 Invite\r\n\r\nm=audio"))
        }
        val main = Start.launch().get()
        val list = Pages.open(main, R.id.nav_all_message_viewer)
        // The message sent second is listed on top.
        Pages.await(list, "INVITE sip:b@ims SIP/2.0|t2|red", "SIP/2.0 200 OK|t1|blue")
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // nextStartedActivity is the intent the row click started, so the detail screen opens on
        // the tapped message.
        val detail = Robolectric.buildActivity(DetailMessageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        shadowOf(detail.mainLooper).idle()
        val text = detail.messageView
        // The CRLF line breaks of the sent body are shown as single newlines.
        assertEquals("INVITE sip:b@ims SIP/2.0\nCSeq: 1 Invite\n\nm=audio", text.text.toString())

        val search = find(detail.window.decorView, SearchView::class.java)!!
        search.setQuery("inv[a-z]te", true)
        // The query is a regular expression matched without regard to case in the shown text. Here
        // "INVITE" covers 0 to 6 and "Invite" covers 33 to 39.
        assertEquals(listOf("0-6", "33-39"), highlights(text.text as Spanned))
        search.setQuery("m=", true)
        // A new query replaces the earlier highlights: only "m=" at 41 to 43 remains.
        assertEquals(listOf("41-43"), highlights(text.text as Spanned))
        // No valid expression: taken as plain text
        search.setQuery("(SIP", true)
        // Taken as plain text, "(SIP" is not found, because the body holds "SIP" but never "(SIP".
        assertEquals(emptyList<String>(), highlights(text.text as Spanned))

        val base = text.textSize
        pinch(detail, 400f, 800f)
        // The scale is the ratio of the finger spans: 800/400 gives 2x. The next 2x would give 4x
        // but stops at 3x. Then 300/1200 from 3x would give 0.75x but stops at 1x. Last, 600/400
        // gives 1.5x.
        assertEquals(base * 2, text.textSize, 0.01f)
        pinch(detail, 400f, 800f)
        assertEquals(base * 3, text.textSize, 0.01f)
        pinch(detail, 1200f, 300f)
        assertEquals(base, text.textSize, 0.01f)
        pinch(detail, 400f, 600f)
        assertEquals(base * 1.5f, text.textSize, 0.01f)
        // Two down and up pairs at the same point, 50 ms apart, make a double tap, which returns
        // the size to the base.
        touch(detail, MotionEvent.ACTION_DOWN, 500f)
        touch(detail, MotionEvent.ACTION_UP, 500f)
        touch(detail, MotionEvent.ACTION_DOWN, 500f)
        touch(detail, MotionEvent.ACTION_UP, 500f)
        assertEquals(base, text.textSize, 0.01f)
    }

    /**
     * Each span becomes "start-end", and the list is sorted so that span order does not matter.
     */
    private fun highlights(text: Spanned) = text.getSpans(0, text.length, BackgroundColorSpan::class.java)
        .map { "${text.getSpanStart(it)}-${text.getSpanEnd(it)}" }.sorted()

    /**
     * Searches depth first and returns the first view of the given type, or null.
     */
    private fun <T> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), type) } }

    /** Two fingers around x=1000: down, apart by [from], then moved to [to], lifted. */
    private fun pinch(activity: Activity, from: Float, to: Float) {
        // For 400 to 800, the fingers go down 300 apart (850 and 1150), move to 800 and 1200, then
        // to 600 and 1400. Starting 100 px inside or outside the first span keeps every move in
        // the direction of the pinch.
        val start = if (to > from) from - 100 else from + 100
        touch(activity, MotionEvent.ACTION_DOWN, 1000 - start / 2)
        // The second pointer, at index 1, goes down. Its index is shifted into the action bits.
        touch(activity, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 1000 - start / 2, 1000 + start / 2)
        touch(activity, MotionEvent.ACTION_MOVE, 1000 - from / 2, 1000 + from / 2)
        touch(activity, MotionEvent.ACTION_MOVE, 1000 - to / 2, 1000 + to / 2)
        touch(activity, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 1000 - to / 2, 1000 + to / 2)
        touch(activity, MotionEvent.ACTION_UP, 1000 - to / 2)
    }

    private fun touch(activity: Activity, action: Int, vararg xs: Float) {
        clock += 50
        // Each x becomes one finger whose id is its index, all at y=300. The event's pointer count
        // is therefore the number of x values given.
        val pointers = Array(xs.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(xs.size) { MotionEvent.PointerCoords().apply { x = xs[it]; y = 300f; pressure = 1f; size = 1f } }
        activity.dispatchTouchEvent(MotionEvent.obtain(clock, clock, action, xs.size, pointers, coords, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0))
    }
}
