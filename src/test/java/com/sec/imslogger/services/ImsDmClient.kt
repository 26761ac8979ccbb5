package com.sec.imslogger.services

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.sec.imslogger.Start
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

/** Test side of the IMS service: binds ImsDmService by its component and sends raw transactions. */
object ImsDmClient {
    /** A two-SIM device (modems counted by the application as it starts; a subscription per slot). */
    fun twoSimDevice() {
        val slot2 = Shadow.newInstanceOf(TelephonyManager::class.java)
        shadowOf(slot2).setActiveModemCount(2)
        val app = RuntimeEnvironment.getApplication()
        Start.prepareDevice()
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo(),
            SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo())
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setTelephonyManagerForSubscriptionId(2, slot2)
    }

    /** What the system hands a client that binds the service (ActivityThread calls onBind with the bind intent). */
    fun bind(): IBinder? {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent().setComponent(ComponentName(app.packageName, ImsDmService::class.java.name))
        return Robolectric.buildService(ImsDmService::class.java, intent).create().get().onBind(intent)
    }

    /** A two-way call, as a remote caller makes it: an exception of the service comes back in the reply. */
    fun IBinder.send(code: Int, value: Any?) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeValue(value)
            transact(code, data, reply, 0)
            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    fun dm(type: Int, phoneId: Int, direction: Int, timestamp: String, message: String?) = Bundle().apply {
        putInt("notifyType", type)
        putInt("phoneId", phoneId)
        putInt("direction", direction)
        putString("timestamp", timestamp)
        putString("message", message)
    }
}
