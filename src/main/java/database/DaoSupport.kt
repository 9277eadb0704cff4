/*
 * Gives the DAO code update and updateEach for writes and queryList for reads, with bindAll
 * turning Kotlin values into SQLite bind arguments and the Cursor helpers reading columns by name.
 * A write call uses one compiled statement for all items inside runInTransaction, so either every
 * row changes or none does. Reads use a pooled RoomSQLiteQuery that is released after the cursor
 * closes.
 */
package database

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteProgram
import java.util.concurrent.Callable

// Small helpers shared by the hand-written DAO implementations: every value goes in as a bind
// argument, reads go through RoomDatabase.query and writes through compiled statements in a transaction.

internal fun SupportSQLiteProgram.bindAll(args: Array<out Any?>) {
    // SQLite bind indexes start at 1, hence i + 1; a Boolean binds as 1 or 0, and every Number
    // goes through toLong, e.g. 2.9 binds as 2.
    args.forEachIndexed { i, value ->
        when (value) {
            null -> bindNull(i + 1)
            is String -> bindString(i + 1, value)
            is Boolean -> bindLong(i + 1, if (value) 1L else 0L)
            is Number -> bindLong(i + 1, value.toLong())
            else -> throw IllegalArgumentException("Cannot bind ${value.javaClass.name}")
        }
    }
}

/** Runs [sql] once per item, with the bind arguments [args] gives, in one transaction; returns the rows changed. */
internal fun <T> RoomDatabase.updateEach(sql: String, items: Iterable<T>, args: (T) -> Array<out Any?>): Int {
    // Room's check that this blocking call is not made inside a suspending transaction.
    assertNotSuspendingTransaction()
    return runInTransaction(Callable {
        compileStatement(sql).use { statement ->
            items.sumOf {
                // Cleared before each item, so no value from the previous item stays bound.
                // Example: two items each changing 1 row return 2.
                statement.clearBindings()
                statement.bindAll(args(it))
                statement.executeUpdateDelete()
            }
        }
    })
}

/** Runs one INSERT, UPDATE or DELETE with bind arguments; returns the rows changed. */
internal fun RoomDatabase.update(sql: String, vararg args: Any?): Int = updateEach(sql, listOf(args)) { it }

/** Runs a SELECT with bind arguments and maps each row. */
internal fun <T> RoomDatabase.queryList(sql: String, vararg args: Any?, row: (Cursor) -> T): ArrayList<T> {
    val query = RoomSQLiteQuery.acquire(sql, args.size)
    query.bindAll(args)
    assertNotSuspendingTransaction()
    // The cursor and the pooled query are both released in finally, even when row throws.
    val cursor = query(query, null)
    try {
        val result = ArrayList<T>(cursor.count)
        while (cursor.moveToNext()) result.add(row(cursor))
        return result
    } finally {
        cursor.close()
        query.release()
    }
}

/**
 * Each helper throws IllegalArgumentException when the column is missing; bool treats any non-zero
 * value as true.
 */
internal fun Cursor.str(column: String): String = getString(getColumnIndexOrThrow(column))
internal fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))
internal fun Cursor.bool(column: String): Boolean = getInt(getColumnIndexOrThrow(column)) != 0
