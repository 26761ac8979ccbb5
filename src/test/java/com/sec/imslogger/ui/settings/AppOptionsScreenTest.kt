/*
 * Tests the app options screen, reached as a user would: drawer to settings, then the app options
 * entry, with the screen taken from its container. Edits go through the preference's own text
 * dialog, so the screen's validation runs as it does in use. A refused value leaves the stored
 * string unchanged and raises an error toast. The other tests cover switches whose effects reach
 * beyond the preferences: the boot receiver's enabled state, a restart of the main activity for
 * the split viewer, and auto logging on the next service start.
 */
package com.sec.imslogger.ui.settings

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import com.google.android.material.navigation.NavigationView
import com.sec.imslogger.R
import com.sec.imslogger.Start
import com.sec.imslogger.interfaces.services.LoggingState
import com.sec.imslogger.receivers.BootCompleteReceiver
import com.sec.imslogger.services.ILoggingService
import com.sec.imslogger.services.LoggingService
import com.sec.imslogger.ui.MainActivity
import com.sec.imslogger.ui.Screens.await
import com.sec.imslogger.ui.Screens.click
import com.sec.imslogger.ui.Screens.idle
import com.sec.imslogger.ui.Screens.openFromDrawer
import com.sec.imslogger.ui.Screens.screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppOptionsScreenTest {
    private fun openAppOptions(): Pair<AppCompatActivity, PreferenceFragmentCompat> {
        Start.prepareDevice()
        val activity = Start.launch().get()
        openFromDrawer(activity, R.id.nav_settings)
        click(screen(activity, R.id.settings), "imslogger_options")
        return activity to screen(activity, R.id.application_options)
    }

    /** Types the value into the preference's dialog and presses OK. */
    private fun enter(options: PreferenceFragmentCompat, key: String, value: String) {
        // Clicking an edit preference opens its dialog, which the latest-dialog lookup below
        // expects to be the newest one shown.
        click(options, key)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(android.R.id.edit)!!.setText(value)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun repeatRangesAreValidatedAndAutoCloseIsForcedOn() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("auto_close", false).commit()
        val (activity, options) = openAppOptions()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // 20 is accepted, and it then serves as the value that each refused entry must leave in
        // place.
        enter(options, "repeat_count", "20")
        for (refused in listOf("21", "abc")) {
            // Reset so the error toast checked below comes from this attempt and not an earlier
            // one.
            ShadowToast.reset()
            enter(options, "repeat_count", refused)
            assertEquals("20", prefs.getString("repeat_count", null))
            assertEquals(activity.getString(R.string.repeat_log_count_error_message), ShadowToast.getTextOfLatestToast())
        }
        enter(options, "repeat_size", "100")
        // 100 is accepted and 99 refused, so the stored value stays 100 and the size error toast
        // is shown.
        enter(options, "repeat_size", "99")
        assertEquals("100", prefs.getString("repeat_size", null))
        assertEquals(activity.getString(R.string.repeat_log_size_error_message), ShadowToast.getTextOfLatestToast())

        // This host's build is not debuggable: auto close stays on and out of sight.
        val autoClose = options.findPreference<SwitchPreferenceCompat>("auto_close")!!
        // auto_close was stored as false before launch, yet the screen shows it checked, hides it,
        // and leaves true stored.
        assertTrue(autoClose.isChecked && !autoClose.isVisible && prefs.getBoolean("auto_close", false))
    }

    @Test
    fun autoRunEnablesAndDisablesTheBootReceiver() {
        val (activity, options) = openAppOptions()
        val receiver = ComponentName(activity, BootCompleteReceiver::class.java)
        // Each click flips auto_run and the boot receiver's component state together.
        click(options, "auto_run")
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.packageManager.getComponentEnabledSetting(receiver))
        click(options, "auto_run")
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.packageManager.getComponentEnabledSetting(receiver))
        // Reading with a default of true proves that false was actually written after the second
        // click.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("auto_run", true))
    }

    @Test
    fun splitViewerRestartsTheMainScreenWithSipAndHttp() {
        val (activity, options) = openAppOptions()
        click(options, "split_message_viewer")
        val restart = shadowOf(activity.application).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        val newClearedTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Masking with both flags checks that both are set, without requiring that no other flags
        // are.
        assertEquals(newClearedTask, restart.flags and newClearedTask)
        val main = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        idle()
        val drawer = main.findViewById<NavigationView>(R.id.nav_view).menu
        // Built from the restart intent, the new activity hides the combined viewer and shows the
        // SIP and HTTP ones.
        assertEquals(listOf(false, true, true), listOf(R.id.nav_all_message_viewer, R.id.nav_sip_message_viewer,
            R.id.nav_http_message_viewer).map { drawer.findItem(it).isVisible })
    }

    @Test
    fun autoLoggingMakesTheNextServiceStartLogging() {
        val (_, options) = openAppOptions()
        assertEquals(LoggingState.State.INITIALIZED, LoggingState.current) // the launch's service did not log
        click(options, "auto_logging")
        // A service created after auto_logging is switched on starts logging by itself, without
        // any command.
        val service = Robolectric.buildService(LoggingService::class.java).create()
        // Stop goes through the local interface of the service's binder, and the service is
        // destroyed only once logging has stopped.
        await { LoggingState.current == LoggingState.State.STARTED }
        (service.get().onBind(Intent())!!.queryLocalInterface("com.sec.imslogger.services.ILoggingService") as ILoggingService).stop()
        await { LoggingState.current == LoggingState.State.STOPPED }
        service.destroy()
    }
}
