package com.example.hazelfilemanager.filemanager.model

/**
 * A file the user marked as favourite. It is stored through the favourites table (AppDatabase
 * favoriteDao, FavoriteFile with the path as its name), so only [path] is kept there.
 */
data class FavouriteFileEntity(
    val id: Int,
    val title: String,
    val path: String,
    val isFolder: Boolean,
    val timeMillis: Long
)
