/*
 * Drives the Settings screen of a launched app under Robolectric. It first opens each option page
 * from Settings and goes back, then checks the log path and version summaries. Next it checks
 * delete-all-logs: cancelling keeps the log folder and the "tagging_number" count, and confirming
 * removes both. Last, a COMMANDS broadcast starts and then stops logging, and the delete row must
 * follow LoggingState. Its steps run in order on one activity and one set of default shared
 * preferences.
 */
package com.sec.imslogger.ui.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import com.sec.imslogger.R
import com.sec.imslogger.Start
import com.sec.imslogger.constant.IntentActions
import com.sec.imslogger.interfaces.services.LoggingState
import com.sec.imslogger.ui.Screens.await
import com.sec.imslogger.ui.Screens.click
import com.sec.imslogger.ui.Screens.destination
import com.sec.imslogger.ui.Screens.idle
import com.sec.imslogger.ui.Screens.openFromDrawer
import com.sec.imslogger.ui.Screens.screen
import com.sec.imslogger.ui.settings.preference.SettingsPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @Test
    fun settingsOpenOptionsShowPathAndVersionAndDeleteAllLogsUnlessLogging() {
        // The returned folder is the root under which the log path summary must name
        // "log/ims_logs".
        val volume = Start.prepareDevice()
        val activity = Start.launch().get()
        openFromDrawer(activity, R.id.nav_settings)
        click(screen(activity, R.id.settings), "imslogger_options")
        assertEquals(R.id.nav_app_options, destination(activity))
        // Going back first makes Settings the destination again, so the next click lands on the
        // Settings screen rather than the options page.
        activity.onSupportNavigateUp()
        idle()
        click(screen(activity, R.id.settings), "filter_options")
        assertEquals(R.id.nav_log_filter_options, destination(activity))
        activity.onSupportNavigateUp()
        idle()
        // Each preference screen goes with its page
        assertEquals(listOf(NavHostFragment::class.java), activity.supportFragmentManager.fragments.map { it.javaClass })

        val settings = screen<SettingsPreference>(activity, R.id.settings)
        val logs = File(volume, "log/ims_logs")
        assertEquals(logs.path, settings.findPreference<Preference>("log_path")!!.summary)
        assertEquals(activity.getString(R.string.version), settings.findPreference<Preference>("app_version")!!.summary)

        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // A log subfolder and a count of 7 are set up so that the cancel branch can be shown to
        // leave both untouched.
        File(logs, "007_old").mkdirs()
        prefs.edit().putInt("tagging_number", 7).commit()
        click(settings, "delete_all_logs")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(File(logs, "007_old").exists())
        assertEquals(7, prefs.getInt("tagging_number", -1))
        // OK deletes; a second OK, with no log folder left, fails nothing and resets the counter all the same.
        repeat(2) {
            // The count goes back to 7 in each round, so the 0 read afterwards comes from that
            // round's delete and not from the one before.
            prefs.edit().putInt("tagging_number", 7).commit()
            // Clearing the toasts makes the awaited text belong to this round's delete.
            ShadowToast.reset()
            click(settings, "delete_all_logs")
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            assertFalse(logs.exists())
            assertEquals(0, prefs.getInt("tagging_number", -1))
            await { ShadowToast.getTextOfLatestToast() == "All logs deleted!" }
        }

        // The row is off while logging runs (the notification's start/stop button), on again once stopped.
        var delete = settings.findPreference<Preference>("delete_all_logs")!!
        // The same explicit broadcast is sent twice: the first send starts logging and the second
        // stops it.
        val toggle = Intent(IntentActions.COMMANDS.action).setPackage(activity.packageName)
        activity.sendBroadcast(toggle)
        await { LoggingState.current == LoggingState.State.STARTED }
        // Read here, while logging runs, because the row is fetched again from a new screen before
        // stopping.
        val whileLogging = delete.isEnabled
        // A Settings screen opened while logging runs starts with the row off.
        openFromDrawer(activity, R.id.nav_device_info)
        openFromDrawer(activity, R.id.nav_settings)
        delete = screen<SettingsPreference>(activity, R.id.settings).findPreference<Preference>("delete_all_logs")!!
        assertFalse(delete.isEnabled)
        activity.sendBroadcast(toggle)
        await { LoggingState.current == LoggingState.State.STOPPED }
        assertFalse(whileLogging)
        // The row here comes from the reopened screen, so the stop must reach that screen too.
        assertTrue(delete.isEnabled)
    }
}
