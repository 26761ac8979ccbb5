/*
 * Exercises the main activity under Robolectric: the launcher start, drawer navigation and the
 * titles it draws, the split message viewer, the back-to-exit guard, the device-info extra and the
 * reaction to memory trims. The helpers read state the way a user would see it, from the visible
 * drawer items and the title text that is actually laid out. Every step that posts work idles the
 * main looper before asserting. Toasts and process kills arrive asynchronously, so they are polled
 * or awaited over a simulated second.
 */
package com.sec.imslogger.ui

import android.app.ActivityManager
import android.content.ComponentCallbacks2
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.preference.PreferenceManager
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.navigation.NavigationView
import com.sec.imslogger.R
import com.sec.imslogger.Start
import com.sec.imslogger.interfaces.services.LoggingState
import com.sec.imslogger.ui.Screens.click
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
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Prepares the device first, then launches and casts the result. A launch that yields any
     * other activity type fails here with a cast error.
     */
    private fun launch(): MainActivity {
        Start.prepareDevice()
        return Start.launch().get() as MainActivity
    }

    /**
     * Flattens the drawer one level deep. Every top-level item must hold a submenu, or the !!
     * throws. Only the visible entries of those submenus are listed, in menu order.
     */
    private fun visibleDrawerItems(activity: MainActivity): List<String> {
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        return (0 until menu.size()).flatMap { i ->
            val sub = menu.getItem(i).subMenu!!
            (0 until sub.size()).map { sub.getItem(it) }.filter { it.isVisible }.map { it.title.toString() }
        }
    }

    /** The title that is drawn: the collapsing layout's own when it draws one, else the toolbar's laid-out title text. */
    private fun drawnTitle(activity: MainActivity): String {
        val collapsing = activity.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        if (collapsing.isTitleEnabled) return collapsing.title.toString()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // A toolbar can hold more than one TextView. single throws unless exactly one is shown
        // with a non-zero width, so a hidden or unmeasured title fails the test.
        return (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<TextView>()
            .single { it.isShown && it.width > 0 }.text.toString()
    }

    private fun open(activity: MainActivity, id: Int) {
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The navigation must have reached the requested destination, not just accepted the menu
        // action.
        assertEquals(id, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
    }

    /** Toasts come from a background coroutine; waits for the expected one to reach the main thread. */
    private fun awaitToast(text: String) {
        // Up to 50 rounds of idling plus 20 ms sleeps, roughly one second of real time, before
        // failing with the last toast seen.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.showedToast(text)) return
            Thread.sleep(20)
        }
        throw AssertionError("no toast \"$text\", last: ${ShadowToast.getTextOfLatestToast()}")
    }

    @Test
    fun launcherIntentOpensMainScreenAndStartsLoggingService() {
        val activity = launch()
        assertEquals("All messages", activity.supportActionBar!!.title)
        assertFalse(activity.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(R.id.nav_view))
        assertEquals(LoggingState.State.INITIALIZED, LoggingState.current)

        // The up button of a top screen is the hamburger: it opens the drawer instead of leaving.
        assertTrue(activity.onSupportNavigateUp())
        // Returning true while the activity is not finishing shows the up action was consumed at
        // the top level.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun drawerOpensEachPageAndSplitViewerSwapsAllForSipAndHttp() {
        val activity = launch()
        assertEquals(listOf("All messages", "Device info", "Settings"), visibleDrawerItems(activity))
        assertEquals("All messages", drawnTitle(activity))
        open(activity, R.id.nav_device_info)
        assertEquals("Device info", drawnTitle(activity))
        open(activity, R.id.nav_settings)
        assertEquals("Settings", drawnTitle(activity))
        for ((key, title) in listOf("imslogger_options" to "App options", "filter_options" to "Log filter options")) {
            click(screen(activity, R.id.settings), key)
            assertEquals(title, drawnTitle(activity))
            activity.onBackPressedDispatcher.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("Settings", drawnTitle(activity))
        }
        open(activity, R.id.nav_all_message_viewer)
        assertEquals("All messages", drawnTitle(activity))

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("split_message_viewer", true).commit()
        // The preference is read by a newly built activity rather than the first one, whose drawer
        // was set up before the preference was written.
        val split = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("SIP messages", "HTTP messages", "Device info", "Settings"), visibleDrawerItems(split))
        open(split, R.id.nav_sip_message_viewer)
        assertEquals("SIP messages", drawnTitle(split))
        open(split, R.id.nav_http_message_viewer)
        assertEquals("HTTP messages", drawnTitle(split))
    }

    @Test
    fun backTwiceWithinTwoSecondsOnTopScreenExits() {
        val activity = launch()
        open(activity, R.id.nav_settings)
        activity.onBackPressedDispatcher.onBackPressed()
        // The first back press on a top screen only shows the toast; the second, pressed right
        // after, finishes the activity.
        awaitToast(activity.getString(R.string.back_pressed))
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun openDeviceInfoExtraOpensDeviceInfo() {
        Start.prepareDevice()
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("OpenDeviceInfo", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nav_device_info, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
        // The extra is expected to be removed once acted on, so the activity's intent no longer
        // carries it.
        assertFalse(activity.intent.hasExtra("OpenDeviceInfo"))
        assertEquals("Device info", drawnTitle(activity))
        open(activity, R.id.nav_settings)
        assertEquals("Settings", drawnTitle(activity))
    }

    @Test
    fun memoryPressureEndsTheProcess() {
        val activity = launch()
        // No second setMemoryInfo call follows, so the test relies on the shadow reading this same
        // object when lowMemory is flipped below.
        val memory = ActivityManager.MemoryInfo().apply { lowMemory = false }
        shadowOf(activity.getSystemService(ActivityManager::class.java)).setMemoryInfo(memory)
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND)
        // Leaving the app is no memory pressure
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A background trim without the low-memory flag, followed by hiding the UI, must leave the
        // process alive for a simulated second.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))

        memory.lowMemory = true
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))

        // Cleared so the next assertion can only pass on a new kill.
        ShadowProcess.clearKilledProcesses()
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
        // A critical trim while running first tells the user, naming the available memory from the
        // installed MemoryInfo, and then kills the process.
        awaitToast("Unable to continue logging on available mem ${memory.availMem}")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
