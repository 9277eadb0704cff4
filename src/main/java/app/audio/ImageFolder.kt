/*
 * Groups image entries under one folder path, with an id and name.
 */
package app.audio

import com.example.hazelfilemanager.dbmodel.ImagesFileData

data class ImageFolder(
    val folderId: String,
    val folderName: String,
    val folderPath: String,
    val imageList: ArrayList<ImagesFileData>
)
