/*
 * Helpers for reading MediaStore through the ContentResolver. queryCursor runs a query and hands
 * each row to a callback. The column readers turn nulls into fixed defaults, and getSortOrder
 * builds the ORDER BY text for a SortOrder.
 */
package app.files.query

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import timber.log.Timber

fun Cursor.getLongColumn(columnName: String): Long {
    val index = getColumnIndex(columnName)
    // A null cell yields -1, which lets callers tell a missing value from a real 0.
    return if (!isNull(index)) getLong(index) else -1L
}

fun Cursor.getStringColumn(columnName: String): String {
    val index = getColumnIndex(columnName)
    // Null cells and null strings both become an empty string.
    return if (!isNull(index)) getString(index) ?: "" else ""
}

fun getSortOrder(enums: SortOrder): String {
    Timber.tag("FileUtils")
    Timber.d("getSortString:enums %s", enums)
    // Each case names a column and a direction. For example, ATOZ gives DISPLAY_NAME COLLATE
    // NOCASE ASC, so names sort without regard to case.
    return when (enums) {
        SortOrder.NEWFIRST ->
            MediaStore.MediaColumns.DATE_MODIFIED + " DESC"

        SortOrder.OLDFIRST ->
            MediaStore.MediaColumns.DATE_MODIFIED + " ASC"

        SortOrder.LARGEFIRST ->
            MediaStore.MediaColumns.SIZE + " DESC"

        SortOrder.SMALLFIRST ->
            MediaStore.MediaColumns.SIZE + " ASC"

        SortOrder.ATOZ ->
            MediaStore.MediaColumns.DISPLAY_NAME + " COLLATE NOCASE ASC"

        SortOrder.ZTOA ->
            MediaStore.MediaColumns.DISPLAY_NAME + " COLLATE NOCASE DESC"
    }
}

fun Context.queryCursor(
    uri: Uri,
    projection: Array<String>,
    selection: String? = null,
    selectionArgs: Array<String>? = null,
    sortOrder: String? = null,
    block: (Cursor) -> Unit
) {
    // A failed query is logged and treated as no cursor, so the block is never called.
    val cursor: Cursor? = try {
        contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)
    } catch (e: Exception) {
        Log.e("queryCursor", e.stackTraceToString())
        null
    }
    try {
        // use closes the cursor when the loop ends or throws. An exception from the block is
        // logged below and stops the remaining rows.
        cursor?.use {
            while (it.moveToNext()) {
                block(it)
            }
            it.close()
        }
    } catch (e: Exception) {
        Log.e("queryCursor", e.stackTraceToString())
    }
}
