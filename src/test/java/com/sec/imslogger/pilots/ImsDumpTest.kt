/*
 * Checks the stop sequence against the IMS side. Two SIP messages are handed to ImsDmService
 * before logging starts, and a crash log is placed in the relative folder data/log/imscr. The run
 * then starts and stops. The stop must ask ImsManager for exactly one dump, write the stored
 * messages to traces.txt and copy the crash log into the session.
 */
package com.sec.imslogger.pilots

import com.sec.ims.ImsManager
import com.sec.imslogger.services.ImsDmClient
import com.sec.imslogger.services.ImsDmClient.dm
import com.sec.imslogger.services.ImsDmClient.send
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** At stop the IMS service is asked to dump, traces.txt lists the stored messages, IMSCR is copied. */
@RunWith(RobolectricTestRunner::class)
class ImsDumpTest {
    @Test
    fun stopDumpsImsTracesAndCrashReports() {
        // The path is relative to the test's working directory, and the finally block deletes it
        // so later tests find no crash log.
        val imscr = File("data/log/imscr")
        try {
            imscr.mkdirs()
            File(imscr, "imscr_0.log").writeText("crash")
            LoggingRun.launch()
            // The IMS service binds to ImsDmService and hands over messages with code 0
            ImsDmClient.bind()!!.run {
                // Direction 0 is written as [TX] and direction 1 as [RX].
                send(0, dm(0, 0, 0, "10:00:00.001", "INVITE sip:bob@ims SIP/2.0\r\nCall-ID: 7"))
                send(0, dm(0, 0, 1, "10:00:00.002", "SIP/2.0 200 OK\r\nCall-ID: 7"))
            }

            LoggingRun.start()
            LoggingRun.stop()

            assertEquals(1, ImsManager.dumpCount)
            // Each entry is a header line, then the message with CRLF turned into LF, then a blank
            // line.
            assertEquals(
                "[TX]\t10:00:00.001\nINVITE sip:bob@ims SIP/2.0\nCall-ID: 7\n\n" +
                    "[RX]\t10:00:00.002\nSIP/2.0 200 OK\nCall-ID: 7\n\n",
                File(LoggingRun.session, "traces.txt").readText()
            )
            assertEquals("crash", File(LoggingRun.session, "imscr_0.log").readText())
        } finally {
            imscr.deleteRecursively()
        }
    }
}
