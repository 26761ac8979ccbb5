package com.sec.imslogger.interfaces.model

class Message(
    val timestamp: Long?,
    val sessionId: Int,
    val type: Int,
    val title: String,
    val direction: Int,
    val header: String?,
    val body: String?
) {
    /**
     * All seven fields are compared; a null field equals only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Message) return false

        if (timestamp != other.timestamp) return false
        if (sessionId != other.sessionId) return false
        if (type != other.type) return false
        if (title != other.title) return false
        if (direction != other.direction) return false
        if (header != other.header) return false
        if (body != other.body) return false

        return true
    }

    override fun hashCode(): Int {
        // A null timestamp hashes as 0.
        var result = timestamp.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + direction.hashCode()
        result = 31 * result + (header?.hashCode() ?: 0)
        result = 31 * result + (body?.hashCode() ?: 0)
        return result
    }

    /**
     * Timestamp, sessionId, type and title are not printed; a null header or body prints as
     * "null".
     */
    override fun toString(): String {
        // Only 0 is TX; any other value prints as RX.
        val directionString = if (direction == 0) "[TX]" else "[RX]"
        return StringBuilder(directionString)
            .append("\t").append(header).append('\n')
            .append(body).append('\n')
            .toString()
    }
}
