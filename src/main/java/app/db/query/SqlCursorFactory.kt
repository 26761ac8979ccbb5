/*
 * Lets a framework SQLiteDatabase run a support-library query by binding its arguments into each
 * compiled program the database hands over when it needs a cursor.
 */
package app.db.query

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.framework.FrameworkSQLiteProgram

/** Calls [query]'s [SupportSQLiteQuery.bindTo] method before delegating to the [SQLiteCursor] constructor */
class SqlCursorFactory(@JvmField val query: SupportSQLiteQuery) : SQLiteDatabase.CursorFactory {
    override fun newCursor(
        db: SQLiteDatabase?, driver: SQLiteCursorDriver?,
        editTable: String?, query: SQLiteQuery?
    ): Cursor {
        // Throws if the query argument is null; the arguments are bound before the cursor is built
        // around that same query object.
        this.query.bindTo(FrameworkSQLiteProgram(query!!))
        return SQLiteCursor(driver, editTable, query)
    }

}
