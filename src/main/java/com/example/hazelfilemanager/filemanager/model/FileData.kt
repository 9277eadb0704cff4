package com.example.hazelfilemanager.filemanager.model

import androidx.annotation.Keep
import java.io.File
import java.io.Serializable

@Keep
data class FileData(
    var uri: String? = null,          // Content URI as a string

    var file: File? = null,           // Native File API object

    var name: String = "",            // File name
    var path: String = "",            // File path

    var size: Long = 0,               // File size
    var duration: Long = 0,           // Media duration

    var mimeType: String? = null,     // MIME type
    var lastModified: Long = 0,       // Last modified time

    var mediaType: String? = null,    // Media type

    var isDirectory: Boolean = false, // true if it's a folder
    var isDeleted: Boolean = false,   // true if marked as deleted

    var itemsCount: Int = 0,          // Number of items if it's a folder

    var appIcon: Any? = null,         // App icon
    var appIconPath: String? = null,  // Path of the app icon

    var isFavorite: Boolean = false,  // Favorite flag
    var isSelected: Boolean = false   // Selection flag
) : Serializable {
}
