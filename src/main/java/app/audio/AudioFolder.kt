/*
 * Groups audio entries found under one folder path, with id and name defaulting to empty.
 */
package app.audio

import com.example.hazelfilemanager.dbmodel.AudiosFileData

data class AudioFolder(
    val folderId: String = "",
    val folderName: String = "",
    val folderPath: String,
    val audioList: ArrayList<AudiosFileData>
)
