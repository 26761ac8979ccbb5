/*
 * Fills DeviceInfoCategory.simInfos with a SIM state line and, for a ready card, its identity
 * fields. The init block registers one receiver for several SIM change actions, then sets up a
 * TelephonyManager for each slot. Slot 0 gets the constructor's manager and the other slots get
 * one derived from their subscription, and each setup is followed by updateSimState through the
 * finished callback. Later broadcasts redraw only the slot they name, creating its manager first
 * if it was never set up. Like ImsInfo, release is gated on the auto_close preference.
 */
package com.sec.imslogger.pilots.deviceinfo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.sec.imslogger.interfaces.model.DeviceInfoCategory

// SIM 의 상태 (ICCID, IMSI, IMPI, IMPU)를 업데이트하여 DeviceInfoCategory.simInfos 에 보내는 클래스
// 슬롯의 SIM 상태 변화에 따라 Broadcast 를 등록하여, 상태 변화를 로깅함.
// receiver 는 context 가 destroy 되면 unregister 해야 한다.
class SimInfo(
    context: Context,
    preferences: SharedPreferences,
    telephonyManager: TelephonyManager,
    subscriptionManager: SubscriptionManager
) : DeviceInfo(context, preferences, telephonyManager, subscriptionManager) {
    /**
     * Declared above the init block, so it is built before init registers it, because properties
     * initialize in source order.
     */
    private val simStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the slot extra counts as slot 0; the next line ignores negative
            // slots and slots at or above the modem count.
            val slotIndex = intent.getIntExtra(SubscriptionManager.EXTRA_SLOT_INDEX, 0)
            if (slotIndex !in 0 until activeModemCount) return
            if (telephonyManagers[slotIndex] == null) {
                // updateSimState reads telephonyManagers[slotIndex], so a slot not seen before
                // gets a manager first.
                initTelephonyManager(slotIndex, null)
            }
            updateSimState(this@SimInfo, slotIndex)
        }
    }

    override fun release() {
        if (preferences.getBoolean("auto_close", true)) {
            super.release()
            // Unregistering a receiver that is not registered throws; swallowing the error lets
            // release run more than once.
            try { context.unregisterReceiver(simStateReceiver) }
            catch (e: Throwable) {}
        }
    }
    companion object {
        /**
         * The state label comes from the base manager queried by slot, while the identity fields
         * use the slot's own manager from telephonyManagers.
         */
        fun updateSimState(simInfo: SimInfo, slotIndex: Int) {
            val tm = simInfo.telephonyManagers[slotIndex]
            DeviceInfoCategory.simInfos[slotIndex]?.children?.clear()
            DeviceInfoCategory.simInfos[slotIndex]?.addChild(
                "SIM State",
                when (val simState = simInfo.telephonyManager.getSimState(slotIndex)) {
                    TelephonyManager.SIM_STATE_ABSENT -> "ABSENT"
                    TelephonyManager.SIM_STATE_PIN_REQUIRED -> "PIN REQUIRED"
                    TelephonyManager.SIM_STATE_PUK_REQUIRED -> "PUK REQUIRED"
                    TelephonyManager.SIM_STATE_NETWORK_LOCKED -> "NETWORK LOCKED"
                    TelephonyManager.SIM_STATE_READY -> "READY"
                    TelephonyManager.SIM_STATE_NOT_READY -> "NOT READY"
                    TelephonyManager.SIM_STATE_PERM_DISABLED -> "PERMANENTLY DISABLED"
                    TelephonyManager.SIM_STATE_CARD_IO_ERROR -> "CARD IO ERROR"
                    TelephonyManager.SIM_STATE_CARD_RESTRICTED -> "CARD RESTRICTED"
                    else -> "$simState is UNKNOWN"
                }
            )

            // Identity fields are read only for a READY card; any other state leaves just the
            // state line.
            if (tm.getSimState(slotIndex) == TelephonyManager.SIM_STATE_READY) {
                val info = DeviceInfoCategory.simInfos[slotIndex] ?: return
                info.addChild(
                    "IMSI",
                    tm.subscriberId ?: "Unable to get IMSI"
                )

                val sId = tm.subscriptionId
                // Add phone number
                val phoneNumber = simInfo.subscriptionManager.getPhoneNumber(sId)
                info.addChild("PhoneNumber", phoneNumber)
                // getIsimImpu is called by reflection. Any exception, or a result that is not a
                // String array, gives the fallback text; otherwise contentToString prints the
                // array as [a, b].
                val impu = try {
                    TelephonyManager::class.java.getMethod("getIsimImpu").invoke(tm) as? Array<String>?
                } catch (e: Exception) { null }
                info.addChild(
                    "IMPU",
                    impu?.contentToString() ?: "Unable to get IMPU"
                )
                // Same reflection pattern for getIsimImpi; a non-String result also falls back.
                val impi = try {
                    TelephonyManager::class.java.getMethod("getIsimImpi").invoke(tm) as? String?
                } catch (e: Exception) { null }
                info.addChild(
                    "IMPI",
                    impi ?: "Unable to get IMPI"
                )
                // Add ICCID
                info.addChild(
                    "ICCID",
                    tm.simSerialNumber ?: "Unable to get ICCID"
                )
            }
        }
    }

    init {
        val filter = IntentFilter().apply {
            addAction("android.telephony.action.SIM_APPLICATION_STATE_CHANGED")
            addAction("android.telephony.action.SIM_CARD_STATE_CHANGED")
            addAction("com.samsung.action.SIM_ICCID_CHANGED")
            addAction("android.telephony.action.SIM_SLOT_STATUS_CHANGED")
            addAction("android.intent.action.ISIM_LOADED")
            addAction("com.android.intent.isim_refresh")
        }
        // Registered as exported, so these actions are accepted from any sender; release must undo
        // this.
        context.registerReceiver(simStateReceiver, filter, Context.RECEIVER_EXPORTED)
        // finished runs after the manager is stored, so updateSimState finds it.
        initTelephonyManager(0,telephonyManager) { slotIndex -> updateSimState(this@SimInfo, slotIndex) }
        for (slotIndex in 1 until activeModemCount) initTelephonyManager(slotIndex, null) { slotIndex ->
            updateSimState(this@SimInfo, slotIndex)
        }
    }
}
