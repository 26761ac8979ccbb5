/*
 * Sets up a two-SIM device and sends four DM messages. It first checks the combined page, then
 * commits "split_message_viewer" and launches again to check the separate HTTP and SIP pages. On
 * the SIP page it uses the toolbar's slot item, filter and clear, and checks the rows after each
 * step. A second test shows that a device prepared with one slot hides the slot item. Expected
 * rows use the "title|header|colour" form that Pages.await compares.
 */
package com.sec.imslogger.ui.viewers.message

import androidx.appcompat.widget.SearchView
import androidx.preference.PreferenceManager
import com.sec.imslogger.R
import com.sec.imslogger.Start
import com.sec.imslogger.services.ImsDmClient
import com.sec.imslogger.services.ImsDmClient.dm
import com.sec.imslogger.services.ImsDmClient.send
import com.sec.imslogger.ui.viewers.message.Pages.await
import com.sec.imslogger.ui.viewers.message.Pages.open
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

/** The All, SIP and HTTP pages list the stored messages; slot switch, filter and clear. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MessageViewerTest {
    private val t1 = "INVITE sip:b@ims SIP/2.0|t1|red"
    private val t2 = "SIP/2.0 200 OK|t2|blue"
    private val t3 = "HTTP/1.1 404 Not Found|t3|blue"
    private val t4 = "MESSAGE sip:c@ims SIP/2.0|t4|red"

    @Test
    fun pagesShowFilterSwitchSlotAndClear() {
        ImsDmClient.twoSimDevice()
        ImsDmClient.bind()!!.run {
            send(0, dm(0, 0, 0, "t1", "INVITE sip:b@ims SIP/2.0\r\nCSeq: 1 INVITE\r\n\r\nm=audio 1234"))
            send(0, dm(0, 0, 1, "t2", "SIP/2.0 200 OK\r\nCSeq: 1 INVITE"))
            send(0, dm(1, 0, 1, "t3", "HTTP/1.1 404 Not Found"))
            // This is the only message whose second dm argument is 1. It appears only after the
            // slot item is pressed, and never on the first pages.
            send(0, dm(0, 1, 0, "t4", "MESSAGE sip:c@ims SIP/2.0"))
        }
        // Rows appear newest first. t4 is missing because the page shows one slot.
        await(open(Start.launch().get(), R.id.nav_all_message_viewer), t3, t2, t1)

        val app = RuntimeEnvironment.getApplication()
        // The preference is committed before the next launch, so the new activity builds the split
        // pages.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("split_message_viewer", true).commit()
        val activity = Start.launch().get()
        await(open(activity, R.id.nav_http_message_viewer), t3)
        val sip = open(activity, R.id.nav_sip_message_viewer)
        await(sip, t2, t1)

        val menu = Pages.menu(activity)
        assertTrue(menu.findItem(R.id.slot_id).isVisible)
        menu.performIdentifierAction(R.id.slot_id, 0)
        await(sip, t4)
        // Pressing the slot item a second time returns to the first slot and its rows.
        menu.performIdentifierAction(R.id.slot_id, 0)
        await(sip, t2, t1)

        val filter = menu.findItem(R.id.filter).apply { expandActionView() }.actionView as SearchView
        // "AUDIO" matches t1's "m=audio" without regard to case; t2's body has no such text.
        filter.setQuery("AUDIO", true)
        await(sip, t1)
        // With the filter open, clear only closes it.
        menu.performIdentifierAction(R.id.clear, 0)
        assertTrue(filter.isIconified)
        await(sip, t2, t1)
        // The second clear empties this slot's SIP list. Afterwards t4 stays on the other slot and
        // t3 stays on the HTTP page.
        menu.performIdentifierAction(R.id.clear, 0)
        await(sip)
        menu.performIdentifierAction(R.id.slot_id, 0)
        await(sip, t4)
        await(open(activity, R.id.nav_http_message_viewer), t3)
    }

    @Test
    fun oneSlotHidesTheSlotItem() {
        // A device prepared this way has one slot, which the hidden slot item reflects.
        Start.prepareDevice()
        val activity = Start.launch().get()
        open(activity, R.id.nav_all_message_viewer)
        assertFalse(Pages.menu(activity).findItem(R.id.slot_id).isVisible)
    }
}
