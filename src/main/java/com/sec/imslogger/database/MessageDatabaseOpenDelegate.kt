package com.sec.imslogger.database

import androidx.room.RoomOpenHelper
import androidx.room.RoomOpenHelper.ValidationResult
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.TreeMap

/**
 * Schema version 1 is given to the Room delegate; the owner is kept to reach its callbacks and to
 * store the opened database.
 */
class MessageDatabaseOpenDelegate(val owner: MessageDatabase_Impl) : RoomOpenHelper.Delegate(1) {
    override fun createAllTables(db: SupportSQLiteDatabase) {
        // message_type, slot_id, title and direction are NOT NULL while timestamp and body may be
        // null, and onValidateSchema expects exactly these columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `message_type` INTEGER NOT NULL, `slot_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `direction` INTEGER NOT NULL, `timestamp` TEXT, `body` TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The identity hash is stored in row 42; INSERT OR REPLACE keeps a single row even if this
        // runs again, and the owner passes the same string to RoomOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'de4b1137526e4aeb66ffc96fea602917')")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        // Only `messages` is dropped, so room_master_table stays, and callbacks hear of the
        // destructive migration after the drop.
        db.execSQL("DROP TABLE IF EXISTS `messages`")
        // The owner's callback list can be null when none were registered, in which case nothing
        // is called.
        if (owner.callbacks != null) {
            for (callback in owner.callbacks!!) {
                callback.onDestructiveMigration(db)
            }
        }
    }

    override fun onCreate(db: SupportSQLiteDatabase) {
        if (owner.callbacks != null) {
            for (callback in owner.callbacks!!) {
                callback.onCreate(db)
            }
        }
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        // The database is stored before the tracker is set up, because everything below runs
        // against it.
        // The tracker sets itself up only once (under its lock); a second open only logs.
        owner.initDatabase(db)
        if (owner.callbacks != null) {
            for (callback in owner.callbacks!!) {
                callback.onOpen(db)
            }
        }
    }

    override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Trigger names are collected first so the cursor is closed before DROP TRIGGER changes
        // the schema.
        val existingTriggers = buildList<String> {
            db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
                while (cursor.moveToNext()) {
                    add(cursor.getString(0))
                }
            }
        }
        // Drop the FTS content sync triggers before migrating
        for (triggerName in existingTriggers) {
            // Triggers with other names are left in place; with no matching trigger the method
            // changes nothing.
            if (triggerName.startsWith("room_fts_content_sync_")) {
                db.execSQL("DROP TRIGGER IF EXISTS $triggerName")
            }
        }
    }

    override fun onValidateSchema(db: SupportSQLiteDatabase): ValidationResult {
        // Column arguments are name, type, notNull, primary key position (1 for id, 0 for the
        // rest), default value and origin.
        val _columnsMessages = HashMap<String, Column>(7)
        // id is expected as nullable because table_info reports notnull 0 for an INTEGER PRIMARY
        // KEY that lacks an explicit NOT NULL.
        _columnsMessages["id"] = Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY)
        _columnsMessages["message_type"] = Column("message_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        _columnsMessages["slot_id"] = Column("slot_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        _columnsMessages["title"] = Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        _columnsMessages["direction"] = Column("direction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        _columnsMessages["timestamp"] = Column("timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        _columnsMessages["body"] = Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        // No foreign keys or indices are expected, so any foreign key, or any readable CREATE
        // INDEX index, found on the table fails validation.
        val _foreignKeysMessages = HashSet<ForeignKey>(0)
        val _indicesMessages = HashSet<Index>(0)
        val _infoMessages = TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages)

        // table_info gives one row per column; for example the title row reads back as
        // Column(title, TEXT, true, 0, null), matching the expected entry.
        val existingColumns: Map<String, Column> = db.query("PRAGMA table_info(`messages`)").use { cursor ->
            if (cursor.columnCount <= 0) {
                emptyMap()
            } else {
                val nameIndex = cursor.getColumnIndex("name")
                val typeIndex = cursor.getColumnIndex("type")
                val notNullIndex = cursor.getColumnIndex("notnull")
                val pkIndex = cursor.getColumnIndex("pk")
                val defaultValueIndex = cursor.getColumnIndex("dflt_value")
                buildMap {
                    while (cursor.moveToNext()) {
                        val name = cursor.getString(nameIndex)
                        val type = cursor.getString(typeIndex)
                        // notnull is 0 or 1; pk is the 1-based position in the primary key and 0
                        // for other columns, so id reads back as 1.
                        val notNull = cursor.getInt(notNullIndex) != 0
                        val primaryKeyPosition = cursor.getInt(pkIndex)
                        val defaultValue = cursor.getString(defaultValueIndex)
                        put(name, Column(name, type, notNull, primaryKeyPosition, defaultValue, TableInfo.CREATED_FROM_DATABASE))
                    }
                }
            }
        }

        // A foreign key spanning several columns appears as several rows sharing an id, one per
        // column with seq 0, 1, and so on; the cursor is read twice, first to collect every column
        // pair and then to build one ForeignKey per id.
        val existingForeignKeys: Set<ForeignKey> = db.query("PRAGMA foreign_key_list(`messages`)").use { cursor ->
            val idColumnIndex = cursor.getColumnIndex("id")
            val seqColumnIndex = cursor.getColumnIndex("seq")
            val tableColumnIndex = cursor.getColumnIndex("table")
            val onDeleteColumnIndex = cursor.getColumnIndex("on_delete")
            val onUpdateColumnIndex = cursor.getColumnIndex("on_update")
            val mappingIdColumnIndex = cursor.getColumnIndex("id")
            val mappingSeqColumnIndex = cursor.getColumnIndex("seq")
            val fromColumnIndex = cursor.getColumnIndex("from")
            val toColumnIndex = cursor.getColumnIndex("to")
            // Sorting by id and then seq puts column pairs in key order, so rows (id 0, seq 1) and
            // (id 0, seq 0) yield the seq 0 pair first.
            val ordered = buildList<ForeignKeyWithSequence> {
                while (cursor.moveToNext()) {
                    val id = cursor.getInt(mappingIdColumnIndex)
                    val sequence = cursor.getInt(mappingSeqColumnIndex)
                    val from = cursor.getString(fromColumnIndex)
                    val to = cursor.getString(toColumnIndex)
                    add(ForeignKeyWithSequence(id, sequence, from, to))
                }
            }.sorted()
            // Rewinds to before the first row so the second pass sees every row again.
            cursor.moveToPosition(-1)
            buildSet<ForeignKey> {
                while (cursor.moveToNext()) {
                    // Only the first row of each foreign key describes the key itself
                    if (cursor.getInt(seqColumnIndex) != 0) {
                        continue
                    }
                    val id = cursor.getInt(idColumnIndex)
                    val myColumns = ArrayList<String>()
                    val refColumns = ArrayList<String>()
                    // Filtering the sorted list keeps its order, so myColumns and refColumns line
                    // up pair by pair.
                    ordered.filter { it.id == id }.forEach { key ->
                        myColumns.add(key.from)
                        refColumns.add(key.to)
                    }
                    val table = cursor.getString(tableColumnIndex)
                    val onDelete = cursor.getString(onDeleteColumnIndex)
                    val onUpdate = cursor.getString(onUpdateColumnIndex)
                    add(ForeignKey(table, onDelete, onUpdate, myColumns, refColumns))
                }
            }
        }

        val existingIndices: Set<Index>? = db.query("PRAGMA index_list(`messages`)").use { cursor ->
            val nameColumnIndex = cursor.getColumnIndex("name")
            val originColumnIndex = cursor.getColumnIndex("origin")
            val uniqueColumnIndex = cursor.getColumnIndex("unique")
            if (nameColumnIndex == -1 || originColumnIndex == -1 || uniqueColumnIndex == -1) {
                // The index list can't be read, so indices are not compared
                return@use null
            }
            // With no CREATE INDEX indices the set is empty and equals the expected empty set.
            buildSet<Index> {
                while (cursor.moveToNext()) {
                    // Only indices created with CREATE INDEX are compared
                    if ("c" != cursor.getString(originColumnIndex)) {
                        continue
                    }
                    val name = cursor.getString(nameColumnIndex)
                    // Only a unique value of exactly 1 counts as a UNIQUE index.
                    val unique = cursor.getInt(uniqueColumnIndex) == 1
                    // The column set of each index is read with a second query while the outer
                    // cursor stays open.
                    val index: Index? = db.query("PRAGMA index_xinfo(`$name`)").use { indexCursor ->
                        val seqnoColumnIndex = indexCursor.getColumnIndex("seqno")
                        val cidColumnIndex = indexCursor.getColumnIndex("cid")
                        val columnNameIndex = indexCursor.getColumnIndex("name")
                        val descColumnIndex = indexCursor.getColumnIndex("desc")
                        if (seqnoColumnIndex == -1 || cidColumnIndex == -1 || columnNameIndex == -1 || descColumnIndex == -1) {
                            return@use null
                        }
                        // TreeMaps keyed by seqno keep columns and their orders in index order
                        // whatever the row order; seqno 0 -> a ASC and 1 -> b DESC give columns
                        // [a, b] and orders [ASC, DESC].
                        val columnsMap = TreeMap<Int, String>()
                        val ordersMap = TreeMap<Int, String>()
                        while (indexCursor.moveToNext()) {
                            // Negative column ids refer to the rowid or expressions
                            if (indexCursor.getInt(cidColumnIndex) < 0) {
                                continue
                            }
                            val seq = indexCursor.getInt(seqnoColumnIndex)
                            val columnName = indexCursor.getString(columnNameIndex)
                            // desc is 1 for a descending key column, so any value above 0 reads as
                            // DESC.
                            val order = if (indexCursor.getInt(descColumnIndex) > 0) "DESC" else "ASC"
                            columnsMap[seq] = columnName
                            ordersMap[seq] = order
                        }
                        val columns = columnsMap.values.toList()
                        val orders = ordersMap.values.toList()
                        Index(name, unique, columns, orders)
                    }
                    // One unreadable index makes the whole index result null rather than a partial
                    // set.
                    if (index == null) {
                        return@use null
                    }
                    add(index)
                }
            }
        }

        val _existingMessages = TableInfo("messages", existingColumns, existingForeignKeys, existingIndices)
        // On mismatch the message names the table and its entity class and prints the expected and
        // found descriptions one after the other.
        return if (_infoMessages != _existingMessages) {
            ValidationResult(false, "messages(com.sec.imslogger.interfaces.model.Message).\n Expected:\n$_infoMessages\n Found:\n$_existingMessages")
        } else ValidationResult(true, null)
    }
}

/**
 * One row of PRAGMA foreign_key_list: ordered by key id, then by column sequence.
 */
private class ForeignKeyWithSequence(val id: Int, val sequence: Int, val from: String, val to: String) :
    Comparable<ForeignKeyWithSequence> {
    /**
     * compareValuesBy compares id first and uses sequence only to break ties.
     */
    override fun compareTo(other: ForeignKeyWithSequence) = compareValuesBy(this, other, { it.id }, { it.sequence })
}
