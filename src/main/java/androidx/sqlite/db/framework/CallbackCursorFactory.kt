/*
 * Wraps a plain function as a SQLiteDatabase.CursorFactory, so the database gets each new cursor
 * from that function.
 */
package androidx.sqlite.db.framework

import android.database.Cursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery

internal class CallbackCursorFactory(
    private val callback : Function4<SQLiteDatabase?, SQLiteCursorDriver?, String?, SQLiteQuery?, Cursor>

) : SQLiteDatabase.CursorFactory {
    /**
     * Passes the four arguments through unchanged and in order, and returns the callback's cursor.
     */
    override fun newCursor(
        db: SQLiteDatabase?,
        masterQuery: SQLiteCursorDriver?,
        editTable: String?,
        query: SQLiteQuery?
    ): Cursor = callback(
        db,
        masterQuery,
        editTable,
        query,
    )
}
