/*
 * Drives the logging service through one full cycle in a single test: a broadcast start, then
 * binder calls for clear, restart, stop and start, and finally the system shutdown broadcast. Each
 * phase checks three things: the session folders on the prepared volume, the logging state, and
 * the logcat child processes that logcats() finds. logcats() counts only live descendants whose
 * command line writes to a file with -f. Each phase relies on the state the previous one leaves,
 * so their order matters.
 */
package com.sec.imslogger.services

import android.content.Intent
import android.os.Process
import androidx.preference.PreferenceManager
import com.sec.imslogger.Flow
import com.sec.imslogger.Start
import com.sec.imslogger.Flow.app
import com.sec.imslogger.Flow.call
import com.sec.imslogger.Flow.sessions
import com.sec.imslogger.constant.IntentActions
import com.sec.imslogger.interfaces.services.LoggingState
import com.sec.imslogger.interfaces.services.LoggingState.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowProcess
import java.io.File

/** Logging, logcat capture and the shutdown guard: logging driven by broadcast and binder, logcat as it runs. */
@RunWith(RobolectricTestRunner::class)
class LoggingServiceTest {
    /** The logcat processes that capture to a file. */
    private fun logcats() = ProcessHandle.current().descendants()
        .filter { it.isAlive && it.info().commandLine().orElse("").contains(" -f ") }.toList()

    @Test
    fun startStopRestartClearAndShutdown() {
        val volume = Start.prepareDevice()
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("repeat_count", "4").putBoolean("enable_radio_logging", false).commit()
        val binder = Flow.launchAndBind()

        Flow.command(IntentActions.START)
        Flow.waitForState(State.STARTED)
        val first = sessions(volume).single()
        // Session folders carry a three-digit counter, then six digits and a dashed time. The log
        // file inside drops the four-character counter prefix, so 000_123456_12-34-56 holds
        // 123456_12-34-56.log.
        assertTrue(first.name, first.name.matches(Regex("000_\\d{6}_\\d{2}-\\d{2}-\\d{2}")))
        // The buffers by preference, crash as `logcat -g` lists it, the file in the session, the rotation.
        val head = File(first, first.name.substring(4) + ".log").useLines { it.first() }
        assertTrue(head, head.contains("beginning of events main system crash (") &&
            head.contains("-v threadtime -n 5 -r 100000"))
        // Exactly one capture process must be running; it is kept so the test can confirm below
        // that the restart ends it.
        val logcat = logcats().single()
        Flow.command(IntentActions.START)
        ShadowLooper.idleMainLooper()
        assertEquals(1, sessions(volume).size) // a start while logging is refused

        assertEquals(0, binder.call(3)) // clear is refused while logging
        assertEquals(1, binder.call(4))
        Flow.waitFor { sessions(volume).size == 2 && LoggingState.current == State.STARTED }
        assertTrue(sessions(volume)[1].name.startsWith("001_"))
        Flow.waitFor { !logcat.isAlive }

        // Checked before stopping, so the kill awaited after the stop can only come from the stop.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        assertEquals(1, binder.call(2))
        Flow.waitForState(State.STOPPED)
        Flow.waitFor { ShadowProcess.wasKilled(Process.myPid()) } // auto_close, on by default
        Flow.waitFor { logcats().isEmpty() }
        // Once logging has stopped, the same clear call that was refused earlier is accepted.
        assertEquals(1, binder.call(3))

        assertEquals(0, binder.call(1))
        Flow.waitFor { sessions(volume).size == 3 && LoggingState.current == State.STARTED }
        app.sendBroadcast(Intent(Intent.ACTION_SHUTDOWN))
        Flow.waitForState(State.STOPPED)
        Flow.waitFor { logcats().isEmpty() }
    }
}
