/*
 * Pairs a preference key with its allowed integer range and the string resource for its error
 * message.
 */
package com.sec.imslogger.constant

import androidx.annotation.StringRes

data class IntRangePreference(
    val key: String,
    val range: IntRange,
    @param:StringRes val errorMessageId: Int,
)
