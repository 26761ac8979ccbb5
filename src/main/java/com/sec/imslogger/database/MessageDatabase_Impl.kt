/*
 * Supplies the Room database for a single `messages` table: it builds the open helper around
 * MessageDatabaseOpenDelegate, tracks invalidation of that table, and hands out one lazily created
 * MessageDao_Impl. The delegate calls initDatabase and reads callbacks, so both are internal.
 */
package com.sec.imslogger.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

class MessageDatabase_Impl : MessageDatabase() {
    /**
     * Volatile lets messageDao read this field without the lock and still see a DAO set by another
     * thread.
     */
    @Volatile
    @JvmField
    var messageDaoImpl: MessageDao_Impl? = null

    override fun createInvalidationTracker(): InvalidationTracker {
        // With no shadow tables or views, only the messages table is tracked.
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, shadowTablesMap, viewTables, "messages")
    }

    /**
     * RoomDatabase's protected members that MessageDatabaseOpenDelegate uses.
     */
    internal val callbacks get() = mCallbacks

    internal fun initDatabase(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // This identity hash is the one createAllTables writes, so RoomOpenHelper finds a match
        // when it reopens an existing file.
        val openHelper = RoomOpenHelper(config, MessageDatabaseOpenDelegate(this), "de4b1137526e4aeb66ffc96fea602917")
        val context = config.context
        // The database is always opened through the framework helper factory
        config.sqliteOpenHelperFactory as FrameworkSQLiteOpenHelperFactory
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name(config.name).callback(openHelper).build()
        )
    }

    override fun clearAllTables() {
        // Only rows are removed; the table and room_master_table remain.
        openHelper.writableDatabase.execSQL("DELETE FROM `messages`")
    }

    /**
     * No auto-migrations or their specs are declared, so this and the next method return empty
     * collections.
     */
    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return ArrayList<Migration>()
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val daoMap = HashMap<Class<*>, List<Class<*>>>()
        // MessageDao needs no type converters, shown by its empty list.
        daoMap[MessageDao::class.java] = listOf()
        return daoMap
    }

    override fun messageDao(): MessageDao {
        // The unlocked read serves every call after the first; the second check inside
        // synchronized stops two threads from each creating a DAO.
        val current = messageDaoImpl
        if (current != null) {
            return current
        }
        synchronized(this) {
            if (messageDaoImpl == null) {
                messageDaoImpl = MessageDao_Impl(this)
            }
            return messageDaoImpl!!
        }
    }
}
