/*
 * Gets the FavoriteFileDao from AppDatabase.getInstance(context) once, when the holder is built.
 */
package com.example.hazelfilemanager.db

import android.content.Context
import app.database.FavoriteFileDao

class FileDaoHolder(context: Context) {

    val favoriteDao: FavoriteFileDao =
        AppDatabase.getInstance(context)?.favoriteDao()!!
}
