/*
 * Sends boot and force-logging broadcasts and watches what the manifest's receivers start. One
 * test shows that a service starts only for LOCKED_BOOT_COMPLETED with auto_run on. The other
 * shows that action_start always opens MainActivity, but only the FORCELOGGING mode enables the
 * stage and the boot receiver. Started services and activities are read from the application's
 * shadow.
 */
package com.sec.imslogger.receivers

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import androidx.preference.PreferenceManager
import com.sec.imslogger.Flow
import com.sec.imslogger.Flow.app
import com.sec.imslogger.configurations.stage.BaseStage
import com.sec.imslogger.interfaces.pilots.PilotBase
import com.sec.imslogger.services.LoggingService
import com.sec.imslogger.Flow.PERMISSION
import com.sec.imslogger.ui.MainActivity
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Boot and force-logging launch: the manifest's receivers as broadcasts reach them. */
@RunWith(RobolectricTestRunner::class)
class ReceiversTest {
    /**
     * A getter, so every use reads the current application's shadow.
     */
    private val shadowApp get() = shadowOf(app)

    /** Lets the receiver's coroutines run for a second, then takes the service it started. */
    private fun settle(): Intent? {
        // Ten rounds of idling plus 100 ms sleeps give the receiver about a second before the
        // check.
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
        return shadowApp.nextStartedService
    }

    @Test
    fun bootStartsLoggingServiceOnlyWithAutoRun() {
        // With auto_run unset, nothing starts.
        app.sendBroadcast(Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED))
        assertNull(settle())

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("auto_run", true).commit()
        // BOOT_COMPLETED goes straight to BootCompleteReceiver, and it starts nothing even with
        // auto_run on.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, BootCompleteReceiver::class.java))
        assertNull(settle())

        app.sendBroadcast(Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED))
        // The service start comes from background work, so the test polls for it.
        Flow.waitFor { shadowApp.peekNextStartedService() != null }
        assertEquals(LoggingService::class.java.name, shadowApp.nextStartedService.component!!.className)
    }

    @Test
    fun forceLoggingEnablesStageAndBootReceiverAndOpensApp() {
        // The stage comes from the Hilt entry point and is cast to BaseStage to read enabled.
        val stage = EntryPointAccessors.fromApplication(app, PilotBase.PilotEntryPoint::class.java).stage as BaseStage
        val boot = ComponentName(app, BootCompleteReceiver::class.java)
        // Without a mode, the app opens but the stage stays disabled.
        app.sendBroadcast(Intent("com.sec.imslogger.action_start"), PERMISSION)
        Flow.waitFor { shadowApp.peekNextStartedActivity() != null }
        assertFalse(stage.enabled)
        assertEquals(MainActivity::class.java.name, shadowApp.nextStartedActivity.component!!.className)

        // The receiver is disabled first so the test can see the broadcast enable it.
        app.packageManager.setComponentEnabledSetting(boot, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        app.sendBroadcast(Intent("com.sec.imslogger.action_start").putExtra("mode", "FORCELOGGING"), PERMISSION)
        Flow.waitFor { shadowApp.peekNextStartedActivity() != null }
        assertTrue(stage.enabled)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(boot))
        val main = shadowApp.nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The activity is started from a non-activity context, so it must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
