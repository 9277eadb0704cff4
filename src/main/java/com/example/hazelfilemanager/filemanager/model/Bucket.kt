/*
 * Holds one media folder of the folder lists. bucketSize is declared in the body, so it stays out
 * of equals, hashCode and copy.
 */
package com.example.hazelfilemanager.filemanager.model

import java.io.File

/** A media folder: its path, name, first file as thumbnail and how many files it holds. */
data class Bucket(
    var folderName: String? = null,
    var path: String? = null,
    var bucketThumbnail: String? = null,
    var lastModified: Long = 0,
    var totalCount: Int = 0,
    var isSelected: Boolean = false
) {
    /**
     * A new File is built from path on each read, and it is null while path is null.
     */
    val file: File? get() = path?.let { File(it) }

    /** Bytes the folder's media files take, filled in by the folder loaders. */
    var bucketSize: Long = 0L
}
