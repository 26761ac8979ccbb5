/*
 * Gathers IMS diagnostics into the current session folder when logging stops. start only asks
 * ImsManager to connect, and the listener keeps the connection state in connected, which stop
 * reads to decide whether to request doDump. stop then reads every row of the messages table
 * straight through the Room database, writes them to traces.txt, and copies the imscr log
 * directory into the session folder. The repository is fetched through a Hilt entry point at
 * construction.
 */
package com.sec.imslogger.pilots

import android.content.Context
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import com.sec.ims.ImsManager
import com.sec.imslogger.constant.Device
import com.sec.imslogger.database.MessageDao_Impl
import com.sec.imslogger.interfaces.model.IRepository
import com.sec.imslogger.interfaces.model.Message
import com.sec.imslogger.interfaces.pilots.PilotBase
import com.sec.imslogger.interfaces.pilots.PilotState
import com.sec.imslogger.log.logError
import com.sec.imslogger.log.logInfo
import com.sec.imslogger.model.MessageRepository
import com.sec.imslogger.util.SingletonHolder
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.io.File
import java.io.IOException
import java.io.PrintWriter

class ImsDumpPilot(context: Context) : PilotBase(context) {
    override val state = PilotState(TAG)

    /**
     * The Hilt entry point lets this class, built by hand rather than injected, fetch IRepository
     * from the singleton component.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    internal interface ImsDumpEntryPoint {
        fun getRepository(): IRepository
    }

    /**
     * The repository is resolved while the pilot is constructed, so the application's Hilt
     * component must already exist.
     */
    private val repository: IRepository = EntryPointAccessors.fromApplication(
        context, ImsDumpEntryPoint::class.java
    ).getRepository()

    /**
     * The flag is false until onConnected fires, so stopping before the service connects skips
     * doDump, and a disconnect resets it.
     */
    private var connected = false

    private val imsManager = ImsManager(context, object : ImsManager.ConnectionListener {
        override fun onConnected() {
            connected = true
        }

        override fun onDisconnected() {
            connected = false
        }
    })

    override fun start() {
        // connected turns true only when the listener's onConnected is called.
        imsManager.connectService()
    }

    override fun stop() {
        logInfo(TAG, "IMS Service connected $connected")
        if (connected) {
            try {
                // Ask ImsService to dump its state
                imsManager.doDump()
            } catch (e: SecurityException) {
                // A SecurityException is logged and stop continues with the message export.
                logError(TAG, "Failed to call doDump on ImsService!!")
            }
        }

        // Load all stored messages ordered by id
        val dao = (repository as MessageRepository).messageDao as MessageDao_Impl
        // The query takes zero bind arguments and is released in the finally block below.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM messages ORDER BY id", 0)
        val db = dao.database
        // This Room check rejects running the blocking query inside a suspending transaction.
        db.assertNotSuspendingTransaction()
        // The rows are not copied into memory first, and null means there is no cancellation
        // signal.
        val cursor = db.query(query, null)
        // The finally block closes the cursor and releases the query even if a column lookup
        // throws, and an empty table yields an empty list.
        val messages = try {
            // Column indices are looked up by name once, before the loop, and a missing column
            // throws.
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val messageTypeIndex = getColumnIndexOrThrow(cursor, "message_type")
            val slotIdIndex = getColumnIndexOrThrow(cursor, "slot_id")
            val titleIndex = getColumnIndexOrThrow(cursor, "title")
            val directionIndex = getColumnIndexOrThrow(cursor, "direction")
            val timestampIndex = getColumnIndexOrThrow(cursor, "timestamp")
            val bodyIndex = getColumnIndexOrThrow(cursor, "body")
            // The list is presized to the cursor's row count.
            val list = ArrayList<Message>(cursor.count)
            while (cursor.moveToNext()) {
                // id, title, timestamp and body are checked with isNull, while message_type,
                // slot_id and direction are read as ints without a check.
                val id = if (cursor.isNull(idIndex)) null else cursor.getLong(idIndex)
                val messageType = cursor.getInt(messageTypeIndex)
                val slotId = cursor.getInt(slotIdIndex)
                val title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                val direction = cursor.getInt(directionIndex)
                val timestamp = if (cursor.isNull(timestampIndex)) null else cursor.getString(timestampIndex)
                val body = if (cursor.isNull(bodyIndex)) null else cursor.getString(bodyIndex)
                list.add(Message(id, messageType, slotId, title, direction, timestamp, body))
            }
            list
        } finally {
            cursor.close()
            query.release()
        }

        // With no session folder yet there is nowhere to write: File("") would put the files in /
        if (fileManager.currentDirectory.isBlank()) return

        // Write History on file
        if (messages.isNotEmpty()) {
            // A write failure is logged and does not prevent the imscr copy below.
            try {
                // bufferedWriter replaces any earlier traces.txt, and nothing is written when the
                // table is empty.
                val file = File(fileManager.currentDirectory, "traces.txt")
                PrintWriter(file.bufferedWriter()).use { out ->
                    messages.forEach {
                        out.print(it) // Message.toString ends with its own line break
                        // Because toString already ends the line, this leaves an empty line
                        // between messages.
                        out.println()
                    }
                }
            } catch (e: IOException) {
                logError(TAG, "Unable to write DM traces by $e")
            }
        }

        try {
            // Robolectric runs read from a relative path. With overwrite left false, an existing
            // file in the session folder or a missing source makes copyRecursively throw an
            // IOException, which is logged and ends the copy.
            File(if (Device.isRobolectric) "./data/log/imscr/" else "/data/log/imscr/").copyRecursively(File(fileManager.currentDirectory))
        } catch (e: IOException) {
            logError(TAG, "Unable to copy IMSCR by $e")
        }
    }

    companion object : SingletonHolder<ImsDumpPilot, Context>(::ImsDumpPilot) {
        private const val TAG = "ImsDumpPilot"
    }
}
