package com.sec.imslogger.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.sec.imslogger.R
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the tests of the screens share: running the main thread, reading and clicking what shows. */
object Screens {
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Work that finishes on other threads (list diffs, logging start/stop) posts back; waits for it. */
    fun await(condition: () -> Boolean) {
        repeat(300) { idle(); if (condition()) return; Thread.sleep(20) }
        throw AssertionError("condition not reached")
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    fun destination(activity: AppCompatActivity) = activity.findNavController(R.id.nav_host_fragment).currentDestination?.id

    /** Picks a drawer item as the user would. */
    fun openFromDrawer(activity: AppCompatActivity, id: Int) {
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        idle()
    }

    /** The preference screen shown in the given container of the current page. */
    fun <T : PreferenceFragmentCompat> screen(activity: AppCompatActivity, containerId: Int): T =
        FragmentManager.findFragment(activity.findViewById<ViewGroup>(containerId).getChildAt(0))

    /** Scrolls to the row that shows the preference's title and clicks it. */
    fun click(screen: PreferenceFragmentCompat, key: String) {
        screen.scrollToPreference(key)
        idle()
        val title = screen.findPreference<Preference>(key)!!.title.toString()
        rows(screen.listView).first { title in texts(it) }.performClick()
        idle()
    }
}
