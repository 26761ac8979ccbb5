/*
 * Maps message-type filters to the integer codes stored in the message_type column, with
 * AllMessages expanding to both codes.
 */
package com.sec.imslogger.constant

class ImsDm {
    sealed class MessageType {
        fun toCodes(): List<Int> = when (this) {
            SipMessage -> listOf(0)
            HttpMessage -> listOf(1)
            AllMessages -> listOf(0, 1)
        }
        data object SipMessage : MessageType()
        data object HttpMessage : MessageType()
        data object AllMessages : MessageType()
    }
}
