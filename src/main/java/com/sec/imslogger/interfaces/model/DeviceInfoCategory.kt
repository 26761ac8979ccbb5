/*
 * Builds one shared registry of three top-level info entries per SIM slot, titled IMS, SIM and
 * Network Information. Each entry can be reached by slot id through a sparse array or by title
 * through one ordered map. Every entry's onChanged is notifyChanged. As a result, adding a child
 * to any entry runs all registered callbacks in the order they were added.
 */
package com.sec.imslogger.interfaces.model

import android.util.SparseArray
import com.sec.imslogger.constant.Device
import com.sec.imslogger.constant.SimCard
import java.util.ArrayList
import java.util.LinkedHashMap

abstract class DeviceInfoCategory {

    companion object {
        /**
         * Device.slotCount is only the initial capacity; entries are keyed by slot id.
         */
        val ipInfos = SparseArray<DeviceInfo>(Device.slotCount)
        val simInfos = SparseArray<DeviceInfo>(Device.slotCount)
        val networkInfos = SparseArray<DeviceInfo>(Device.slotCount)

        val infosByTitle = LinkedHashMap<String, DeviceInfo>()
        /**
         * Callbacks run synchronously on whichever thread called addChild.
         */
        val callbacks = ArrayList<() -> Unit>()

        fun notifyChanged() {
            callbacks.forEach { it.invoke() }
        }

        init {
            // Titles number slots from 1. Slot id 0 gives "IMS Information #1", "SIM Information
            // #1" and "Network Information #1", each stored under key 0 in its array.
            for (slotId in SimCard.slotRange) {
                "IMS Information #${slotId + 1}".let { name ->
                    DeviceInfo(
                        title = name,
                        onChanged = ::notifyChanged
                    ).apply {
                        // infosByTitle keeps insertion order: slots follow slotRange order, with
                        // IMS, SIM and Network for each slot.
                        infosByTitle[name] = this
                        ipInfos.put(slotId, this)
                    }
                }

                "SIM Information #${slotId + 1}".let { name ->
                    DeviceInfo(
                        title = name,
                        onChanged = ::notifyChanged
                    ).apply {
                        infosByTitle[name] = this
                        simInfos.put(slotId, this)
                    }
                }

                "Network Information #${slotId + 1}".let { name ->
                    DeviceInfo(
                        title = name,
                        onChanged = ::notifyChanged
                    ).apply {
                        infosByTitle[name] = this
                        networkInfos.put(slotId, this)
                    }
                }
            }
        }
    }
}
