/*
 * Sends debug commands to ExternalCommandService and checks their effect on logging state, on the
 * sys.isimsloggingrunning property and on the session folders. Type 16 with action 0 requests a
 * start; Start.startRequestedServices then creates LoggingService the way Android would. A
 * repeated start opens no second session, and a repeated stop changes nothing. Any other type or
 * action makes the service stop itself.
 */
package com.sec.imslogger.services

import android.content.Intent
import android.os.SemSystemProperties
import com.sec.imslogger.Flow
import com.sec.imslogger.Flow.app
import com.sec.imslogger.Flow.sessions
import com.sec.imslogger.Start
import com.sec.imslogger.interfaces.services.LoggingState
import com.sec.imslogger.interfaces.services.LoggingState.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** DebugInfoType 16 with action_type 0 starts and 1 stops logging; anything else is rejected. */
@RunWith(RobolectricTestRunner::class)
class ExternalCommandServiceTest {
    /**
     * Builds a new service for each command, runs onStartCommand once and returns the instance.
     */
    private fun command(type: Int, action: Int) =
        Robolectric.buildService(ExternalCommandService::class.java,
            Intent().putExtra("DebugInfoType", type).putExtra("action_type", action)).create().startCommand(0, 1).get()

    /**
     * The property reads "1" while logging and "0" after a stop.
     */
    private fun running() = SemSystemProperties.get("sys.isimsloggingrunning")

    @Test
    fun startsAndStopsLoggingOnCommand() {
        val volume = Start.prepareDevice()
        command(16, 0)
        Start.startRequestedServices() // LoggingService, as Android creates it
        Flow.waitForState(State.STARTED)
        assertEquals("1", running())

        // A second start while STARTED requests no service and creates no second session.
        command(16, 0)
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(app).peekNextStartedService())
        assertEquals(State.STARTED, LoggingState.current)
        assertEquals(1, sessions(volume).size)

        command(16, 1)
        Flow.waitForState(State.STOPPED)
        assertEquals("0", running())

        // A stop when stopped and every other command leave logging as it is; the rejected ones end the service.
        command(16, 1)
        // Type 15, and type 16 with action 2, are both rejected and end the service.
        for ((type, action) in listOf(15 to 0, 16 to 2)) {
            assertTrue(shadowOf(command(type, action)).isStoppedBySelf)
        }
        ShadowLooper.idleMainLooper()
        assertEquals(State.STOPPED, LoggingState.current)
        // Still exactly the one session from the first start.
        assertEquals(1, sessions(volume).size)
    }
}
