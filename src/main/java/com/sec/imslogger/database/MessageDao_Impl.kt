/*
 * Implements MessageDao over a Room database. Inserts go through an adapter that binds each
 * Message field to a compiled insert, deletes compile a statement and run it inside a transaction,
 * and searches return LiveData. Both delete and search build an IN clause with one placeholder per
 * filter code, so the later bind indices shift with the list size. Search results are recomputed
 * from the same bound query whenever the invalidation tracker reports a change to the messages
 * table.
 */
package com.sec.imslogger.database

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.sec.imslogger.interfaces.model.Message
import java.util.concurrent.Callable

class MessageDao_Impl(val database: RoomDatabase) : MessageDao {
    val insertionAdapter: EntityInsertionAdapter<Message>
    
    init {
        // The adapter is built once per DAO and reuses its statement, binding parameters 1 to 7 in
        // the column order of the insert.
        this.insertionAdapter = object : EntityInsertionAdapter<Message>(database) {
            // OR ABORT makes a constraint conflict fail the insert instead of replacing the
            // existing row.
            override fun createQuery(): String =
                "INSERT OR ABORT INTO `messages` (`id`,`message_type`,`slot_id`,`title`,`direction`,`timestamp`,`body`) VALUES (?,?,?,?,?,?,?)"

            override fun bind(statement: SupportSQLiteStatement, value: Message) {
                val tmpId = value.id
                // Id, title, timestamp and body are nullable and bind NULL when absent; the other
                // fields always bind a number.
                if (tmpId == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindLong(1, tmpId)
                }
                statement.bindLong(2, value.messageType.toLong())
                statement.bindLong(3, value.slotId.toLong())
                val tmpTitle = value.title
                if (tmpTitle == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, tmpTitle)
                }
                statement.bindLong(5, value.direction.toLong())
                val tmpTimestamp = value.timestamp
                if (tmpTimestamp == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, tmpTimestamp)
                }
                val tmpBody = value.body
                if (tmpBody == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, tmpBody)
                }
            }
        }
    }
    
    override fun insert(message: Message) {
        // Throws when called inside a suspending Room transaction, because this method uses
        // blocking transaction calls.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertionAdapter.insert(message)
            // Success is marked only after the insert returns; if insert throws, the finally block
            // ends the transaction without it and the insert is rolled back.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun deleteMessages(filterType: List<Int?>, slotId: Int) {
        database.assertNotSuspendingTransaction()
        val builder = StringBuilder("DELETE FROM messages WHERE message_type IN (")
        // One placeholder per code, so two codes give (?,?) and slot_id binds at index 3; an empty
        // list gives IN (), which matches no rows.
        appendPlaceholders(builder, filterType.size)
        builder.append(") AND slot_id = ?")
        val statement = database.compileStatement(builder.toString())
        // Parameters are 1-based, so code i binds at i + 1; a NULL entry never matches in an IN
        // test.
        filterType.forEachIndexed { index, code ->
            if (code == null) statement.bindNull(index + 1) else statement.bindLong(index + 1, code.toLong())
        }
        statement.bindLong(filterType.size + 1, slotId.toLong())
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * The query text is used as the LIKE pattern unchanged and bound twice, once for title and
     * once for body, so callers supply any % wildcards.
     */
    override fun searchMessages(filterType: List<Int?>, slotId: Int, query: String): LiveData<List<Message>> {
        val builder: StringBuilder = StringBuilder()
        builder.append("SELECT * FROM messages WHERE ")
        builder.append("message_type")
        builder.append(" IN (")
        val inputSize = filterType.size
        appendPlaceholders(builder, inputSize)
        builder.append(")")
        builder.append(" AND ")
        builder.append("slot_id")
        builder.append(" = ")
        builder.append("?")
        builder.append(" AND ")
        builder.append("(")
        builder.append("title")
        builder.append(" LIKE ")
        builder.append("?")
        builder.append(" OR ")
        builder.append("body")
        builder.append(" LIKE ")
        builder.append("?")
        builder.append(")")
        val _sql = builder.toString()
        // One argument per code plus slot_id and the two LIKE patterns; the two codes of
        // AllMessages give 2 + 3 = 5.
        val _argCount = 1 + inputSize + 1 + 1
        val _statement = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        for (_item in filterType) {
            if (_item == null) {
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindLong(_argIndex, _item.toLong())
            }
            _argIndex++
        }
        // Points at the slot right after the last code, where the loop already left the index.
        _argIndex = 1 + inputSize
        _statement.bindLong(_argIndex, slotId.toLong())
        _argIndex += 1
        _statement.bindString(_argIndex, query)
        _argIndex += 1
        _statement.bindString(_argIndex, query)
        // Passing false runs the query outside a transaction; the Callable runs again after each
        // change to messages while the LiveData has active observers.
        return this.database.invalidationTracker.createLiveData(arrayOf("messages"), false, object : Callable<List<Message>?> {
            override fun call(): List<Message>? {
                // Every rerun uses the one acquired statement, so its bindings stay fixed for the
                // whole life of the LiveData.
                val _cursor = query(this@MessageDao_Impl.database, _statement, false, null)
                try {
                    // Indices are resolved once per run; a missing column throws instead of
                    // reading the wrong field.
                    val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfMessageType = getColumnIndexOrThrow(_cursor, "message_type")
                    val _cursorIndexOfSlotId = getColumnIndexOrThrow(_cursor, "slot_id")
                    val _cursorIndexOfTitle = getColumnIndexOrThrow(_cursor, "title")
                    val _cursorIndexOfMessageDirection = getColumnIndexOrThrow(_cursor, "direction")
                    val _cursorIndexOfTimestamp = getColumnIndexOrThrow(_cursor, "timestamp")
                    val _cursorIndexOfBody = getColumnIndexOrThrow(_cursor, "body")
                    val _result = ArrayList<Message>(_cursor.count)
                    while (_cursor.moveToNext()) {
                        val _item_1: Message
                        // Each nullable column is checked with isNull first, so stored NULLs
                        // become null rather than 0 or an empty string.
                        val _tmpId = if (_cursor.isNull(_cursorIndexOfId)) null else _cursor.getLong(_cursorIndexOfId)
                        val _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType)
                        val _tmpSlotId = _cursor.getInt(_cursorIndexOfSlotId)
                        val _tmpTitle: String?
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
                        }
                        val _tmpMessageDirection = _cursor.getInt(_cursorIndexOfMessageDirection)
                        val _tmpTimestamp: String?
                        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                            _tmpTimestamp = null
                        } else {
                            _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp)
                        }
                        val _tmpBody: String?
                        if (_cursor.isNull(_cursorIndexOfBody)) {
                            _tmpBody = null
                        } else {
                            _tmpBody = _cursor.getString(_cursorIndexOfBody)
                        }
                        _item_1 = Message(_tmpId, _tmpMessageType, _tmpSlotId, _tmpTitle, _tmpMessageDirection, _tmpTimestamp, _tmpBody)
                        _result.add(_item_1)
                    }
                    return _result
                } finally {
                    // Closing in finally frees the cursor even when a column lookup or row read
                    // throws.
                    _cursor.close()
                }
            }
            
            fun finalize() {
                // Runs when the Callable is garbage-collected, handing the acquired query back
                // through release.
                _statement.release()
            }
        })
    }
}
