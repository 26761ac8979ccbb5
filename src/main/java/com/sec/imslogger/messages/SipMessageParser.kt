package com.sec.imslogger.messages

/**
 * Basic SIP Message Parser
 */
object SipMessageParser : MessageParser() {
    override fun parse(message: String?): String {
        if (message != null) {
            // The title is the first line, which always passes the filter. An empty message has no
            // lines and falls through to the fallback title.
            message.reader().buffered().use { reader ->
                reader.lineSequence().filterIndexed { index, s ->
                    index == 0 || s.startsWith("CSeq", ignoreCase = true)
                }.firstOrNull()?.let { return it }
            }
        }
        return "Empty Title"
    }
}
