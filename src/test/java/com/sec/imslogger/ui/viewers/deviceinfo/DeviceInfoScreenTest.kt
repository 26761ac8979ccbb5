/*
 * Drives the device info list under Robolectric. A helper prepares the device, launches the app,
 * opens the page and returns its RecyclerView. A second helper hands a parcelled Intent to a newly
 * created ImsDmService binder, which makes a call status card appear or leave. One test checks the
 * card order, expands and collapses the SIM card, and reads a call card's lines. The other test
 * matches each card's arrow to the children listed in DeviceInfoCategory and follows one call from
 * established to ended.
 */
package com.sec.imslogger.ui.viewers.deviceinfo

import android.content.Intent
import android.os.Parcel
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sec.imslogger.R
import com.sec.imslogger.Start
import com.sec.imslogger.interfaces.model.DeviceInfoCategory
import com.sec.imslogger.services.ImsDmService
import com.sec.imslogger.ui.Screens.await
import com.sec.imslogger.ui.Screens.idle
import com.sec.imslogger.ui.Screens.openFromDrawer
import com.sec.imslogger.ui.Screens.rows
import com.sec.imslogger.ui.Screens.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceInfoScreenTest {
    private fun openDeviceInfo(): RecyclerView {
        Start.prepareDevice()
        val activity = Start.launch().get()
        openFromDrawer(activity, R.id.nav_device_info)
        return activity.findViewById(R.id.device_info)
    }

    /** A call-status intent as the IMS service hands it over (binder code 1). */
    private fun callStatus(sessionId: Int, callState: String) {
        // The Intent is written as a single value, and then the read position is rewound to 0 so
        // that the service reads it back from the start. Without the rewind, reading would begin
        // after the written data.
        val data = Parcel.obtain().apply {
            writeValue(Intent().putExtra("DebugInfoType", 18).putExtra("sessionId", sessionId)
                .putExtra("callState", callState).putExtra("callType", 1).putExtra("audioCodec", "AMR-WB"))
            setDataPosition(0)
        }
        // A fresh service is created for each call. The reply parcel is null, so nothing comes
        // back to the caller.
        Robolectric.buildService(ImsDmService::class.java).create().get().onBind(Intent())!!.transact(1, data, null, 0)
    }

    /**
     * The first text of each row is the card title.
     */
    private fun titles(list: RecyclerView) = rows(list).map { texts(it).first() }

    @Test
    fun cardsPerCategoryExpandCollapseAndFollowCallStatus() {
        val list = openDeviceInfo()
        // Only the first three cards have a fixed order here; any later cards are not checked.
        assertEquals(listOf("IMS Information #1", "SIM Information #1", "Network Information #1"), titles(list).take(3))

        val sim = rows(list)[1]
        val arrow = sim.findViewById<View>(R.id.expand)
        assertEquals(View.VISIBLE, arrow.visibility)
        arrow.performClick()
        idle()
        // The arrow turns to 180 when expanded and back to 0 when collapsed. Once expanded, text
        // index 1 is the first child line.
        assertEquals(180f, arrow.rotation)
        assertEquals("SIM State : READY", texts(sim)[1])
        assertEquals(View.VISIBLE, sim.findViewById<View>(R.id.children).visibility)
        arrow.performClick()
        idle()
        assertEquals(0f, arrow.rotation)
        assertEquals(View.GONE, sim.findViewById<View>(R.id.children).visibility)

        callStatus(3, "CALL_ESTABLISHED")
        // The card appears after the binder call, not at once, so the title is awaited.
        await { "Call Status #3" in titles(list) }
        val call = rows(list).first { texts(it).first() == "Call Status #3" }
        call.findViewById<View>(R.id.expand).performClick()
        idle()
        // With callType 1 the card shows "Audio Call", and the codec extra appears as it was sent.
        // The callState value is not listed among the lines.
        assertEquals(listOf("Call Status #3", "Call Type : Audio Call", "Audio Codec : AMR-WB"), texts(call))
    }

    @Test
    fun onlyCardsWithChildrenShowTheArrowAndAnEndedCallLeaves() {
        val list = openDeviceInfo()
        // Because maps are compared, the shown titles must also be exactly the keys of
        // infosByTitle, with no extra or missing card.
        val arrows = rows(list).associate { texts(it).first() to (it.findViewById<View>(R.id.expand).visibility == View.VISIBLE) }
        assertEquals(DeviceInfoCategory.infosByTitle.mapValues { it.value.children.isNotEmpty() }, arrows)

        callStatus(5, "CALL_ESTABLISHED")
        await { "Call Status #5" in titles(list) }
        // The same session id 5 with CALL_ENDED removes the card that CALL_ESTABLISHED added.
        callStatus(5, "CALL_ENDED")
        await { "Call Status #5" !in titles(list) }
    }
}
