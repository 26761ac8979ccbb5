/*
 * Checks the control notification's remote view through a start and stop cycle, then each of its
 * buttons. assertButtons reads four areas at once: the command button's label (null when its
 * layout is hidden), the clear button's visibility, the progress text (or null), and the timer's
 * visibility. An observer on the logging state captures the short-lived STARTING and STOPPING
 * views. Without it, waiting for STARTED or STOPPED would leave only the final view to inspect.
 */
package com.sec.imslogger.ui.notification

import android.view.View
import android.widget.TextView
import com.sec.imslogger.Flow
import com.sec.imslogger.Start
import com.sec.imslogger.Flow.app
import com.sec.imslogger.Flow.notificationView
import com.sec.imslogger.R
import com.sec.imslogger.interfaces.services.LoggingState
import com.sec.imslogger.interfaces.services.LoggingState.State
import com.sec.imslogger.util.Observer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The control notification follows the logging state and its buttons act. */
@RunWith(RobolectricTestRunner::class)
class ControlBarNotificationTest {
    private fun shown(view: View, id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun assertButtons(view: View, commands: String?, clear: Boolean, progress: String?, timer: Boolean) {
        assertEquals(commands, if (shown(view, R.id.layout_for_commands)) text(view, R.id.noti_btn_commands) else null)
        assertEquals(clear, shown(view, R.id.noti_btn_clear))
        assertEquals(progress, if (shown(view, R.id.layout_for_progress)) text(view, R.id.tv_waiting_notification) else null)
        assertEquals(timer, shown(view, R.id.layout_for_timer))
    }

    @Test
    fun followsStateAndButtonsAct() {
        Start.prepareDevice()
        com.sec.imslogger.Start.launch()
        assertButtons(notificationView(), "Start", false, null, false)

        val seen = HashMap<State, View>()
        LoggingState.observers.add(Observer { seen[it] = notificationView() })
        notificationView().findViewById<View>(R.id.noti_btn_commands).performClick()
        Flow.waitForState(State.STARTED)
        // While starting, the command button and the timer are hidden and only the progress text
        // shows.
        assertButtons(seen[State.STARTING]!!, null, false, "Starting logging…", false)
        assertButtons(notificationView(), "Stop", false, null, true)

        notificationView().findViewById<View>(R.id.noti_btn_commands).performClick()
        Flow.waitForState(State.STOPPED)
        assertButtons(seen[State.STOPPING]!!, null, false, "Preparing logs…", false)
        // Of every view checked in this test, only the stopped one shows the clear button.
        assertButtons(notificationView(), "Start", true, null, false)

        notificationView().findViewById<View>(R.id.noti_btn_clear).performClick()
        // Clearing is confirmed by a toast rather than a state change, so the test polls for the
        // toast text.
        Flow.waitFor { ShadowToast.getTextOfLatestToast() == "Log buffers cleared" }

        val shadowApp = shadowOf(app)
        notificationView().findViewById<View>(R.id.notification).performClick()
        Flow.waitFor { shadowApp.peekNextStartedActivity() != null }
        // nextStartedActivity removes the intent from the queue, so the next peek waits for the
        // settings button's own start.
        shadowApp.nextStartedActivity.let {
            assertEquals("com.sec.imslogger.ui.MainActivity", it.component!!.className)
            assertEquals(true, it.getBooleanExtra("OpenDeviceInfo", false))
        }
        // The settings button opens the same activity, but without the device-info extra.
        notificationView().findViewById<View>(R.id.noti_btn_settings).performClick()
        Flow.waitFor { shadowApp.peekNextStartedActivity() != null }
        shadowApp.nextStartedActivity.let {
            assertEquals("com.sec.imslogger.ui.MainActivity", it.component!!.className)
            assertEquals(false, it.hasExtra("OpenDeviceInfo"))
        }
    }
}
