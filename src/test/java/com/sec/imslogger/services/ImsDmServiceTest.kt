/*
 * Binds ImsDmService and sends it raw transactions as the IMS service would. Code 0 carries
 * message Bundles, which are checked row by row in messages.db. Code 1 carries call Intents, which
 * must reach the device-info entries. Failures in the service come back through the reply, so
 * assertThrows can catch them. Payloads of the wrong kind are ignored silently.
 */
package com.sec.imslogger.services

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import com.sec.imslogger.interfaces.model.DeviceInfoCategory
import com.sec.imslogger.services.ImsDmClient.dm
import com.sec.imslogger.services.ImsDmClient.send
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

/** The IMS service binds ImsDmService and sends messages (code 0) and call intents (code 1). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ImsDmServiceTest {
    @Test
    fun bundlesAreStoredAndCallIntentsReachTheDeviceInfoPilot() {
        // Sets up the two-slot device before the service is bound.
        ImsDmClient.twoSimDevice()
        val binder = ImsDmClient.bind()!!

        // The title is the first line. CRLF becomes LF, and the trailing line breaks are dropped
        // ("v=0\r\n" is stored as "v=0").
        binder.send(0, dm(0, 1, 0, "10:00:00.001", "INVITE sip:b@ims SIP/2.0\r\nVia: SIP/2.0/UDP a\r\nCSeq: 1 INVITE\r\n\r\nv=0\r\n"))
        binder.send(0, dm(1, 0, 1, "10:00:01.002", "HTTP/1.1 200 OK\nContent-Type: text/xml\n\n<ok/>"))
        // A null message is stored with the "Empty Title" and "Empty Body" placeholders.
        binder.send(0, dm(0, 2, 1, "10:00:02.003", null))
        // Refused: an unknown type, a payload that is no Bundle, a code-1 payload that is no Intent.
        assertThrows(IllegalArgumentException::class.java) { binder.send(0, dm(2, 0, 0, "10:00:03.004", "X")) }
        // A String payload instead of a Bundle is ignored without an error.
        binder.send(0, "INVITE")
        // A Bundle on code 1 is also ignored, since that code expects an Intent.
        binder.send(1, dm(0, 0, 0, "10:00:04.005", "X"))

        // Each row reads message_type|slot_id|title|direction|timestamp|body. The three refused
        // payloads add no rows.
        assertEquals(listOf(
            "0|1|INVITE sip:b@ims SIP/2.0|0|10:00:00.001|INVITE sip:b@ims SIP/2.0\nVia: SIP/2.0/UDP a\nCSeq: 1 INVITE\n\nv=0",
            "1|0|HTTP/1.1 200 OK|1|10:00:01.002|HTTP/1.1 200 OK\nContent-Type: text/xml\n\n<ok/>",
            "0|0|Empty Title|1|10:00:02.003|Empty Body",
        ), stored())

        // callType 2 becomes "Video Call" in the entry for session 3.
        binder.send(1, Intent("com.sec.ims.DEBUG_INFO").putExtra("DebugInfoType", 18).putExtra("sessionId", 3)
            .putExtra("callState", "CALL_ESTABLISHED").putExtra("callType", 2).putExtra("audioCodec", "AMR-WB"))
        val call = DeviceInfoCategory.infosByTitle["Call Status #3"]!!
        assertEquals("[Call Type : Video Call, Audio Codec : AMR-WB]", call.children.values.toString())
    }

    /**
     * Opens messages.db read-only and joins the six columns of each row with "|", in id order.
     */
    private fun stored(): List<String> {
        val file = RuntimeEnvironment.getApplication().getDatabasePath("messages.db")
        // The sequence ends when moveToNext returns false, and both the cursor and the database
        // are closed by use.
        return SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT message_type, slot_id, title, direction, timestamp, body FROM messages ORDER BY id", null).use { c ->
                generateSequence { if (c.moveToNext()) (0..5).joinToString("|") { c.getString(it) } else null }.toList()
            }
        }
    }
}
