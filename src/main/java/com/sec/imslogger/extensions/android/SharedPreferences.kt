/*
 * Reads boolean and int settings that may be stored as strings, falling back to the string when
 * the typed read throws ClassCastException.
 */
package com.sec.imslogger.extensions.android

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

suspend fun SharedPreferences.getSafeBoolean(key: String, dispatcher: CoroutineDispatcher): Boolean =
    withContext(dispatcher) {
        val default = false
        // The value may be stored as a String.
        try {
            getBoolean(key, default)
        } catch (ex: ClassCastException) {
            // Only the exact strings "true" and "false" count; anything else, or no string, gives
            // false.
            getString(key, null)?.let { value ->
                when (value) {
                    "true" -> true
                    "false" -> false
                    else -> null
                }
            } ?: default
        }
    }

fun SharedPreferences.getSafeInt(key: String, default: Int): Int {
    // The value may be stored as a String.
    return try {
        getInt(key, default)
    } catch (ex: ClassCastException) {
        // A non-numeric string such as "5s" falls back to default.
        getString(key, null)?.toIntOrNull() ?: default
    }
}
