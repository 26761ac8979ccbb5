package com.sec.imslogger.interfaces.model

class Message(
    val id: Long?,
    val messageType: Int,
    val slotId: Int,
    val title: String?,
    val direction: Int,
    val timestamp: String?,
    val body: String?
) {
    /**
     * The row's tag line and the line after the direction in toString: the message's timestamp.
     */
    val header: String?
        get() = timestamp

    /**
     * All seven fields are compared; a null field equals only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Message) return false

        if (id != other.id) return false
        if (messageType != other.messageType) return false
        if (slotId != other.slotId) return false
        if (title != other.title) return false
        if (direction != other.direction) return false
        if (timestamp != other.timestamp) return false
        if (body != other.body) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id hashes as 0.
        var result = id.hashCode()
        result = 31 * result + messageType.hashCode()
        result = 31 * result + slotId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + direction.hashCode()
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + (body?.hashCode() ?: 0)
        return result
    }

    /**
     * Id, messageType, slotId and title are not printed; a null header or body prints as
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
