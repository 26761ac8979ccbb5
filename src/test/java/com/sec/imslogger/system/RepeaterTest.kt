package com.sec.imslogger.system

import com.sec.imslogger.Flow
import com.sec.imslogger.Flow.sessions
import com.sec.imslogger.Start
import com.sec.imslogger.constant.IntentActions
import com.sec.imslogger.interfaces.services.LoggingState
import com.sec.imslogger.interfaces.services.LoggingState.State
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.RandomAccessFile

/** Past repeat_count x repeat_size MB in the session folder, logging restarts into a new session. */
@RunWith(RobolectricTestRunner::class)
class RepeaterTest {
    @Test
    fun restartsIntoNewSessionPastTheLimit() {
        val volume = Start.prepareDevice() // repeat_count 2 x repeat_size 100 MB by default
        Start.launch()
        Flow.command(IntentActions.START)
        Flow.waitForState(State.STARTED)
        val session = sessions(volume).single()

        // Sizes grow in files the watcher skips (.txt); a new log file then triggers the check.
        RandomAccessFile(File(session, "a.txt"), "rw").use { it.setLength(150_000_000) }
        File(session, "x.log.1").createNewFile()
        Thread.sleep(1000)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(session), sessions(volume))
        assertEquals(State.STARTED, LoggingState.current)

        RandomAccessFile(File(session, "b.txt"), "rw").use { it.setLength(60_000_000) }
        File(session, "x.log.2").createNewFile()
        Flow.waitFor { sessions(volume).size == 2 && LoggingState.current == State.STARTED }

        Flow.command(IntentActions.COMMANDS)
        Flow.waitForState(State.STOPPED)
    }
}
