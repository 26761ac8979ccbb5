/*
 * Remembers one component under the BOOT_COMPLETE_RECEIVER slot and lets a PackageManager switch
 * it on or off. register always stores into that slot, replacing any earlier component.
 * setComponentState does nothing until register has run.
 */
package com.sec.imslogger.interfaces.system

import android.content.ComponentName
import android.content.pm.PackageManager
import com.sec.imslogger.log.logInfo

object ComponentStateController {
    private const val TAG = "ComponentStateController"

    private val components = linkedMapOf<ComponentType, ComponentName>()

    enum class ComponentType {
        BOOT_COMPLETE_RECEIVER
    }

    fun register(component: ComponentName) {
        logInfo(TAG, "Register component ${ComponentType.BOOT_COMPLETE_RECEIVER} to $component")
        components[ComponentType.BOOT_COMPLETE_RECEIVER] = component
    }

    fun PackageManager.setComponentState(newState: Boolean) {
        val componentType = ComponentType.BOOT_COMPLETE_RECEIVER
        components[componentType]?.let { component ->
            val state = getComponentEnabledSetting(component) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            logInfo(TAG, "Set component state of $componentType to ${if (newState) "enabled" else "disabled"} from ${if (state) "enabled" else "disabled"}")
            if (state != newState) {
                // DONT_KILL_APP keeps the app's process running when the setting changes.
                setComponentEnabledSetting(component, if (newState) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
            }
        }
    }
}
