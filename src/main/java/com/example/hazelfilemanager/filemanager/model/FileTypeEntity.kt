package com.example.hazelfilemanager.filemanager.model

/** What a favourite file is (type, size, date), handed in with its FavouriteFileEntity. */
data class FileTypeEntity(
    val path: String,
    val title: String,
    val mimeType: String,
    val size: Long,
    val isFolder: Boolean,
    val dateModified: Long
)
