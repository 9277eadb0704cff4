/*
 * Gives callers the DeletedFileDao of AppDatabase.getInstance, obtained through the context passed
 * in.
 */
package com.example.hazelfilemanager.db

import android.content.Context
import app.database.DeletedFileDao

class DeletedFileDaoHolder(context: Context) {

    /**
     * Resolved once on construction. A null from getInstance throws NullPointerException here.
     */
    val deletedFileDao: DeletedFileDao =
        AppDatabase.getInstance(context)?.deletedFileDao()!!
}
