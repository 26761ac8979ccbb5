/*
 * Keeps an ImsManager and a registration listener per SIM slot, and rewrites the slot's
 * DeviceInfoCategory.ipInfos entry whenever IMS registers or deregisters there. The init block
 * sets up slot 0 with the manager passed in and every other slot with a newly built one. Each
 * setup stores the listener and the manager, then refreshes once. refreshImsInfo replaces the
 * slot's children with one line per current profile.
 */
package com.sec.imslogger.pilots.deviceinfo

import android.content.Context
import android.content.SharedPreferences
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.util.SparseArray
import com.sec.ims.IImsRegistrationListener
import com.sec.ims.ImsManager
import com.sec.ims.ImsRegistration
import com.sec.ims.ImsRegistrationError
import com.sec.imslogger.constant.SimCard
import com.sec.imslogger.interfaces.model.DeviceInfoCategory

class ImsInfo(
    context: Context,
    preferences: SharedPreferences,
    telephonyManager: TelephonyManager,
    subscriptionManager: SubscriptionManager,
    ims: ImsManager?
) : DeviceInfo(context, preferences, telephonyManager, subscriptionManager) {
    val imsManagers by lazy { SparseArray<ImsManager>(activeModemCount) }
    val imsRegistrationListeners by lazy { SparseArray<IImsRegistrationListener>(activeModemCount) }

    override fun release() {
        // With auto_close false (default true), release does nothing, so the callbacks and
        // listeners stay registered.
        if (preferences.getBoolean("auto_close", true)) {
            super.release()
            SimCard.slotRange.forEach { slotIndex ->
                imsManagers[slotIndex]?.unregisterImsRegistrationListener(imsRegistrationListeners[slotIndex])
            }
        }
    }

    fun registerImsManager(slotIndex: Int, ims: ImsManager?) {
        // A null manager is replaced by one built for this slot.
        val im = ims ?: ImsManager(context, null, slotIndex)
        val listener = object : IImsRegistrationListener.Stub() {
            override fun onRegistered(imsRegistration: ImsRegistration) {
                refreshImsInfo(slotIndex)
            }

            override fun onDeregistered(imsRegistration: ImsRegistration, error: ImsRegistrationError) {
                refreshImsInfo(slotIndex)
            }
        }
        imsRegistrationListeners.put(slotIndex, listener)
        im.registerImsRegistrationListener(listener)
        // The manager must be stored before the refresh below, because refreshImsInfo looks it up
        // in imsManagers.
        imsManagers.put(slotIndex, im)
        refreshImsInfo(slotIndex)
    }

    fun refreshImsInfo(slotIndex: Int) {
        val ipInfos = DeviceInfoCategory.ipInfos
        // Clearing first makes each refresh replace the earlier lines instead of appending to
        // them.
        ipInfos[slotIndex]?.children?.clear()

        val im = imsManagers[slotIndex]
        val currentProfiles = im.getCurrentProfile(slotIndex)
        // With no profile at all, the slot gets a single placeholder line and nothing else.
        if (currentProfiles == null || currentProfiles.size == 0) {
            ipInfos[slotIndex]?.addChild("IMS Profile Not Loaded", "")
            return
        }
        val registrationList = im.registrationInfo
        if (registrationList == null || registrationList.size == 0) {
            currentProfiles.forEach {
                ipInfos[slotIndex]?.addChild(it.name, "Not Registered")
            }
            return
        }
        // Try to find matching names
        currentProfiles.forEach { profile ->
            val regInfo = registrationList.find { it.imsProfile.name == profile.name }
            val status = if (regInfo != null) {
                val rat = regInfo.currentRat
                val ratName = try {
                    // Calls TelephonyManager.getNetworkTypeName(int) by reflection. On any failure
                    // the status falls back to the number, so RAT 13 with no name shows as
                    // "Registered over 13", followed by a line with the services.
                    TelephonyManager::class.java.getMethod("getNetworkTypeName", Int::class.javaPrimitiveType)
                        .invoke(telephonyManager, rat) as? String
                } catch (e: Exception) { null }
                val actualRat = ratName ?: rat.toString()
                "Registered over $actualRat\nServices : ${regInfo.services.toString()}" ?: "Not Registered"
            } else {
                "Not Registered"
            }
            ipInfos[slotIndex]?.addChild(profile.name, status)
        }
    }

    init {
        registerImsManager(0,ims)
        // Runs after the base constructor, so activeModemCount is already set; with one modem this
        // loop is empty.
        for (slotIndex in 1 until activeModemCount) registerImsManager(slotIndex,null)
    }
}
