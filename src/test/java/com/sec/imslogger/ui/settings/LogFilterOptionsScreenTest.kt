/*
 * Checks that the log filter options take effect on the next logging run. The buffer switches
 * decide which buffers logcat is given, and the target interface decides what the tcpdump daemon
 * captures. log() toggles logging with the notification's start/stop broadcast and stops again
 * even if its block throws. Captures are files in data/log/tcpdump named after the interface and
 * modified no more than a second before the run began. The test ends by forcing the crash buffer
 * flag to false and reopening the screen, where the crash switch must be hidden.
 */
package com.sec.imslogger.ui.settings

import android.content.Intent
import android.net.ConnectivityManager
import android.net.LinkProperties
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.sec.imslogger.R
import com.sec.imslogger.Start
import com.sec.imslogger.constant.IntentActions
import com.sec.imslogger.constant.Logcat
import com.sec.imslogger.interfaces.services.LoggingState
import com.sec.imslogger.system.FileManager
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LogFilterOptionsScreenTest {
    /** Captures started by the tcpdump daemon for the interface since the given time. */
    private fun captures(iface: String, since: Long) =
        File("data/log/tcpdump").listFiles { f -> f.name.startsWith("tcpdump_${iface}_") && f.lastModified() >= since - 1000 }.orEmpty()

    @Test
    fun bufferSwitchesCrashSwitchAndTcpdumpInterfaceDriveTheNextLogging() {
        Start.prepareDevice()
        val activity = Start.launch().get()
        // The notification's start/stop button.
        val toggle = Intent(IntentActions.COMMANDS.action).setPackage(activity.packageName)
        fun log(running: (since: Long) -> Unit) {
            // Taken before the start broadcast, so captures from this run pass the time filter in
            // captures().
            val since = System.currentTimeMillis()
            activity.sendBroadcast(toggle)
            await { LoggingState.current == LoggingState.State.STARTED }
            try {
                running(since)
            } finally { // stopping also ends the logcat program
                activity.sendBroadcast(toggle)
                await { LoggingState.current == LoggingState.State.STOPPED }
            }
        }
        openFromDrawer(activity, R.id.nav_settings)
        click(screen(activity, R.id.settings), "filter_options")
        var filters = screen<PreferenceFragmentCompat>(activity, R.id.log_filter_options)
        assertTrue(filters.findPreference<Preference>("enable_crash_logging")!!.isVisible)
        // After these clicks, the logcat line checked below lists events, radio and system, with
        // main and crash absent.
        click(filters, "enable_main_logging")
        click(filters, "enable_crash_logging")
        log { since ->
            await { captures("any", since).isNotEmpty() }
            val session = File(FileManager.getInstance(activity).currentDirectory)
            val logcat = session.listFiles { f -> f.name.endsWith(".log") }!!.single()
            // The logcat stand-in names the buffers it was given on its first line.
            assertTrue("beginning of events radio system (" in logcat.readLines().first())
        }

        val target = filters.findPreference<ListPreference>("target_interface")!!
        assertEquals(listOf("any", "ims"), target.entries.map { it.toString() })
        click(filters, "target_interface")
        // Picks the second entry, ims, from the list dialog.
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(1)
        idle()
        assertEquals("ims", target.value)
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        log { since ->
            assertTrue(captures("any", since).isEmpty())
            val ims = ShadowNetwork.newInstance(7)
            shadowOf(connectivity).setLinkProperties(ims, LinkProperties().apply { interfaceName = "rmnet7" })
            shadowOf(connectivity).networkCallbacks.single().onAvailable(ims)
            await { captures("rmnet7", since).isNotEmpty() }
        }
        // Stopping unregisters the network callback that the ims capture registered.
        assertTrue(shadowOf(connectivity).networkCallbacks.isEmpty())

        // A device whose logcat lists no crash buffer (this host's stand-in lists one).
        val listed = Logcat::class.java.getDeclaredField("hasCrashBuffer\$delegate").apply { isAccessible = true }.get(null)
        listed.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(listed, false)
        // Going up and reopening filter options builds a new screen, which reads the changed flag.
        activity.onSupportNavigateUp()
        idle()
        click(screen(activity, R.id.settings), "filter_options")
        filters = screen(activity, R.id.log_filter_options)
        assertFalse(filters.findPreference<Preference>("enable_crash_logging")!!.isVisible)
    }
}
