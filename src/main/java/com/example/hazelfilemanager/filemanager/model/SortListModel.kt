/*
 * Mutable holder for one file entry's metadata, with an optional icon and child count and a
 * selection flag.
 */
package com.example.hazelfilemanager.filemanager.model

import android.graphics.Bitmap
import androidx.annotation.Keep
import java.io.File

/**
 * Equality and hash use every field here, isSelected included, so changing any var changes both.
 */
@Keep
data class SortListModel(
    var file: File? = null,
    var path: String = "",
    var name: String = "",
    var isDirectory: Boolean = false,
    var lastModified: Long = 0L,
    var size: Long = 0L,
    var itemsCount: Int? = null,
    var appIcon: Bitmap? = null,
    var isSelected: Boolean = false
)
