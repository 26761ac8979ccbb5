package com.sec.imslogger.ui.viewers.message

import android.graphics.drawable.ColorDrawable
import android.view.Menu
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.sec.imslogger.Flow
import com.sec.imslogger.R
import com.sec.imslogger.databinding.MessageBinding
import org.junit.Assert.assertEquals

/** What the user does and sees on the message pages of the main screen. */
object Pages {
    /** Picks a drawer item once MainActivity has set the message items, and returns the page's list. */
    fun open(activity: AppCompatActivity, item: Int): RecyclerView {
        val drawer = activity.findViewById<NavigationView>(R.id.nav_view).menu
        Flow.waitFor { !drawer.findItem(R.id.nav_all_message_viewer).isVisible || !drawer.findItem(R.id.nav_sip_message_viewer).isVisible }
        drawer.performIdentifierAction(item, 0)
        val pages = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
        pages.executePendingTransactions()
        val page = pages.primaryNavigationFragment!!
        return (page.requireView() as ViewGroup).getChildAt(0) as RecyclerView
    }

    /** The toolbar's menu, once the page has put its items there. */
    fun menu(activity: AppCompatActivity): Menu = activity.findViewById<Toolbar>(R.id.toolbar).menu.also { menu ->
        Flow.waitFor { menu.findItem(R.id.clear) != null }
    }

    /** Waits for the list to show these rows, top first, each "title|header|strip colour". */
    fun await(list: RecyclerView, vararg expected: String) {
        runCatching { Flow.waitFor(5) { rows(list) == expected.toList() } }
        assertEquals(expected.toList(), rows(list))
    }

    private fun rows(list: RecyclerView) = (0 until (list.adapter?.itemCount ?: 0)).map { position ->
        list.findViewHolderForAdapterPosition(position)?.let { DataBindingUtil.getBinding<MessageBinding>(it.itemView) }?.run {
            val colour = (levelView.background as ColorDrawable).color
            "${detailView.text}|${tagView.text}|" + when (colour) {
                levelView.context.getColor(R.color.dark_red) -> "red"
                levelView.context.getColor(R.color.dark_blue) -> "blue"
                else -> Integer.toHexString(colour)
            }
        }
    }
}
