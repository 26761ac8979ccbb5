package com.sec.imslogger.messages

/**
 * Basic SIP Message Parser
 */
object SipMessageParser : MessageParser() {
    override fun parse(message: String?): String {
        if (message != null) {
            // The title is the first line, which always passes the filter. An empty message has no
            // lines, so first() throws.
            message.reader().buffered().use { reader ->
                return reader.lineSequence().filterIndexed { index, s ->
                    index == 0 || s.startsWith("CSeq", ignoreCase = true)
                }.first()
            }
        }
        return "Empty Title"
    }
}
