/*
 * Runs capture twice. In the first run a plain file sits at data/misc, so the daemon cannot create
 * its socket. The pilot then goes IDLE with a toast, logging stays STARTED, and the stop moves no
 * .pcap files. In the second run that file is gone, and the stop must bring both tcpdump_ and
 * drpdump_ captures into the new session.
 */
package com.sec.imslogger.pilots

import com.sec.imslogger.Flow
import com.sec.imslogger.R
import com.sec.imslogger.interfaces.pilots.PilotState
import com.sec.imslogger.interfaces.services.LoggingState
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Capture files reach the session with the tcpdump daemon; without it the pilot gives up and logging goes on. */
@RunWith(RobolectricTestRunner::class)
class PacketCaptureTest {
    @Test
    fun captureFilesMoveIntoTheSessionOnlyWithTheDaemon() {
        val app = RuntimeEnvironment.getApplication()
        val pilot = PacketDumpPilot.getInstance(app)
        val misc = File("data/misc")
        misc.deleteRecursively()
        misc.parentFile.mkdirs()
        // A file in the place of the data/misc directory leaves no room for the socket.
        misc.writeText("") // the daemon cannot make its socket there: absent
        try {
            LoggingRun.launch()
            LoggingRun.start()
            Flow.waitFor {
                pilot.state.current == PilotState.State.IDLE &&
                    ShadowToast.showedToast(app.getString(R.string.tcpdump_not_available))
            }
            // The pilot's failure does not end logging.
            assertEquals(LoggingState.State.STARTED, LoggingState.current)
            LoggingRun.stop()
            assertTrue(LoggingRun.session.list()!!.none { it.endsWith(".pcap") })
        } finally {
            // Deleting the file restores the daemon for the second run.
            misc.delete()
        }

        // This run is outside the try, so it happens only after the blocking file is gone.
        LoggingRun.start()
        Flow.waitFor { pilot.state.current == PilotState.State.RUNNING }
        LoggingRun.stop()
        val pcaps = LoggingRun.session.list()!!.filter { it.endsWith(".pcap") }
        // Each capture kind needs at least one file; the message lists what was found.
        assertTrue(pcaps.toString(), pcaps.any { it.startsWith("tcpdump_") } && pcaps.any { it.startsWith("drpdump_") })
    }
}
