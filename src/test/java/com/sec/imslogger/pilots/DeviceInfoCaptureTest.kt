/*
 * Drives a two-SIM device through one logging run and checks device_info.txt, which is written
 * once at start and again at stop. ImsDmClient sets up the two slots before the app is launched.
 * The IMS binder (code 1) then delivers call intents, and a SIM broadcast refreshes one slot.
 * After the stop the test checks two more things: telephony changes no longer reach the Network
 * entry, while a call intent sent over the binder still removes the call entry.
 */
package com.sec.imslogger.pilots

import android.content.Intent
import android.telephony.ServiceState
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.sec.imslogger.Start
import com.sec.imslogger.interfaces.model.DeviceInfoCategory
import com.sec.imslogger.services.ImsDmClient
import com.sec.imslogger.services.ImsDmClient.send
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper

/** device_info.txt at start and stop with per-slot sections; call-status intents; SIM broadcasts. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DeviceInfoCaptureTest {
    @Test
    fun deviceInfoFollowsLoggingCallsAndSim() {
        // Slots and subscriptions are set before Start.launch, because the application counts
        // modems as it starts.
        ImsDmClient.twoSimDevice()
        Start.launch()
        val app = RuntimeEnvironment.getApplication()
        val dm = ImsDmClient.bind()!!
        LoggingRun.start()
        val info = File(LoggingRun.session, "device_info.txt")
        // At start the file holds only the start-time capture, so its first line begins with
        // "STARTED at".
        assertTrue(info.readText().startsWith("STARTED at"))

        // Code 1 carries an Intent. DebugInfoType 18 with sessionId 3 and CALL_ESTABLISHED adds an
        // entry titled "Call Status #3".
        dm.send(1, call("CALL_ESTABLISHED"))
        assertTrue(DeviceInfoCategory.infosByTitle.containsKey("Call Status #3"))
        // A SIM broadcast refreshes the slot's SIM entry, identities only while READY
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimState(0, TelephonyManager.SIM_STATE_ABSENT)
        // The broadcast names slot index 0, which the file shows as "#1".
        app.sendBroadcast(Intent("android.telephony.action.SIM_CARD_STATE_CHANGED").putExtra(SubscriptionManager.EXTRA_SLOT_INDEX, 0))
        ShadowLooper.idleMainLooper()
        LoggingRun.stop()
        val text = info.readText()
        // Stop rewrites the same file, so it now begins with "STOPPING at" and includes the build
        // property lines.
        assertTrue(text, text.startsWith("STOPPING at") && "[ro.build.version.sdk]: [35]\n" in text)
        // With slot 0 ABSENT, no identity lines follow the SIM State line, so the next section's
        // "Network" comes straight after it.
        assertTrue(text, "SIM Information #1\n\tSIM State : ABSENT\nNetwork" in text)
        // callType 1 is written as "Audio Call" (callType 2 gives "Video Call" in
        // ImsDmServiceTest).
        assertTrue(text, "Call Status #3\n\tCall Type : Audio Call\n\tAudio Codec : AMR-WB\n" in text)
        // Titles count slots from 1, so indexes 0 and 1 appear as #1 and #2.
        for (slot in 1..2) {
            listOf("IMS Information #$slot\n\t", "SIM Information #$slot\n\tSIM State : ", "Network Information #$slot")
                .forEach { assertTrue(it, it in text) }
        }
        // Released at stop: service-state changes reach the Network entry no more
        DeviceInfoCategory.networkInfos[0].children.clear()
        // The entry was cleared just before, so if it is still empty after this change, no
        // service-state listener is registered any longer.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setServiceState(ServiceState())
        ShadowLooper.idleMainLooper()
        assertTrue(DeviceInfoCategory.networkInfos[0].children.isEmpty())
        // Call intents are still handled after stop, and CALL_ENDED drops the session's entry.
        dm.send(1, call("CALL_ENDED"))
        assertFalse(DeviceInfoCategory.infosByTitle.containsKey("Call Status #3"))
    }

    /**
     * The call intent has no action and differs between uses only in callState.
     */
    private fun call(state: String) = Intent().putExtra("DebugInfoType", 18).putExtra("sessionId", 3)
        .putExtra("callState", state).putExtra("callType", 1).putExtra("audioCodec", "AMR-WB")
}
