package com.sec.imslogger

import android.os.Looper
import android.os.Process
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.time.Duration

/** The application ends its process when logging has not left IDLE 5 s after launch. */
@RunWith(RobolectricTestRunner::class)
class ImsLoggerApplicationTest {
    @Test
    fun launchWithoutLoggingServiceEndsTheProcess() {
        Thread.sleep(5600)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
