/*
 * Holds one audio item's file metadata alongside mutable display flags such as selection and
 * favorite state.
 */
package com.example.hazelfilemanager.dbmodel

import androidx.annotation.Keep
import java.io.File

/**
 * Every field is a constructor var, so equals and hashCode change whenever flags like isSelected
 * are mutated.
 */
@Keep
data class AudiosFileData(
    var uri: String? = null,
    var file: File? = null,
    var name: String = "",
    var path: String = "",
    var size: Long = 0L,
    var duration:Long = 0L,
    var mimeType: String? = null,
    var lastModified: Long = 0L,
    var mediaType: String? = null,
    var isDirectory: Boolean = false,
    var isDeleted: Boolean = false,
    var itemsCount: Int = 0,
    var appIcon: Any? = null,
    var appIconPath: String? = null,
    var isFavorite: Boolean = false,
    var isSelected: Boolean = false,
)
