/*
 * Holds one titled info entry with ordered children. Adding a child stores it under its trimmed
 * title, replacing any child with that title, and fires onChanged. Each instance takes a sequence
 * index from a counter shared by the class.
 */
package com.sec.imslogger.interfaces.model

import java.util.LinkedHashMap

class DeviceInfo(
    val title: String,
    val description: String = "",
    val onChanged: () -> Unit = {}
) {
    // Counts every instance, children made by addChild included, starting at 0.
    val index: Int = instanceCount++
    val children = LinkedHashMap<String, DeviceInfo>()

    fun addChild(title: String, childValue: String) {
        children[title.trim()] = DeviceInfo(title.trim(), childValue.trim())
        onChanged.invoke()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceInfo) return false
        if (title != other.title) return false
        if (description != other.description) return false
        // Index and children are ignored, so entries with equal title, description and callback
        // are equal even when their children differ.
        if (onChanged != other.onChanged) return false
        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + onChanged.hashCode()
        return result
    }

    override fun toString(): String {
        return buildString {
            append(title)

            // A title "A" with description "B" prints "A : B". A blank description prints just
            // "A".
            if (description.isNotBlank()) {
                append(" : ").append(description)
            }
        }
    }

    companion object {
        private var instanceCount = 0
    }
}
