package com.example.hazelfilemanager.db

import android.content.Context
import app.database.DeletedFileDao

class FavoriteDaoHolder(context: Context) {

    /**
     * Resolved once on construction. A null from getInstance throws NullPointerException here.
     */
    val favoriteDao: DeletedFileDao =
        AppDatabase.getInstance(context)?.fileDao()!!
}
