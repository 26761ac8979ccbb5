/*
 * Keeps one TelephonyManager and one service-state callback per SIM slot, both in SparseArrays
 * keyed by slot index. initTelephonyManager registers a callback on the main executor that appends
 * each ServiceState to the slot's DeviceInfoCategory.networkInfos entry, stores the manager and
 * the callback, then calls finished. release unregisters each stored callback from the manager
 * stored under the same key. Subclasses set their slots up in their init blocks and extend
 * release.
 */
package com.sec.imslogger.pilots.deviceinfo

import android.content.Context
import android.content.SharedPreferences
import android.telephony.ServiceState
import android.telephony.SubscriptionManager
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.util.SparseArray
import com.sec.imslogger.interfaces.model.DeviceInfoCategory

abstract class DeviceInfo(
    val context: Context,
    val preferences: SharedPreferences,
    val telephonyManager: TelephonyManager,
    val subscriptionManager: SubscriptionManager
) {
    /**
     * Read once at construction; it sizes the arrays below and bounds the slot loops in
     * subclasses.
     */
    val activeModemCount = telephonyManager.activeModemCount
    /**
     * The count is only an initial capacity, so a put on any slot key still succeeds.
     */
    val telephonyManagers by lazy { SparseArray<TelephonyManager>(activeModemCount) }
    val serviceStateListeners by lazy { SparseArray<TelephonyCallback>(activeModemCount) }

    /**
     * Unregisters the service-state callbacks; subclasses release their own listeners too.
     */
    open fun release() {
        for (i in 0 until serviceStateListeners.size()) {
            // keyAt pairs each callback with the manager of its own slot; a slot with no stored
            // manager is skipped by the safe call.
            telephonyManagers[serviceStateListeners.keyAt(i)]?.unregisterTelephonyCallback(serviceStateListeners.valueAt(i))
        }
    }
    fun initTelephonyManager(slotIndex: Int, tmForSlot: TelephonyManager?, finished: (Int) -> Unit = {}) {
        if (tmForSlot != null) {
            // Logging service state
            tmForSlot.registerTelephonyCallback(context.mainExecutor, object : TelephonyCallback(), TelephonyCallback.ServiceStateListener {
                override fun onServiceStateChanged(serviceState: ServiceState) {
                    // Each change adds another child and nothing is removed here; a slot with no
                    // networkInfos entry drops the update.
                    DeviceInfoCategory.networkInfos[slotIndex]
                        ?.addChild("Service State", serviceState.toString() ?: "Unable to get ServiceState")
                }
            }.also { serviceStateListeners.put(slotIndex, it) })
            telephonyManagers.put(slotIndex, tmForSlot)
        } else {
            val id = SubscriptionManager.getSubscriptionId(slotIndex)
            telephonyManagers.put(slotIndex, telephonyManager.createForSubscriptionId(id).also {
                it.registerTelephonyCallback(context.mainExecutor, object : TelephonyCallback(), TelephonyCallback.ServiceStateListener {
                    override fun onServiceStateChanged(serviceState: ServiceState) {
                        DeviceInfoCategory.networkInfos[slotIndex]
                            ?.addChild("Service State", serviceState.toString() ?: "Unable to get ServiceState")
                    }
                }.also { listener -> serviceStateListeners.put(slotIndex, listener) })
            })
        }
        // Runs after both arrays hold this slot, so the callback can read
        // telephonyManagers[slotIndex].
        finished(slotIndex)
    }
}
