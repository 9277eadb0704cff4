/*
 * Holds the videos of one folder with its id, name and path.
 */
package app.audio

import com.example.hazelfilemanager.dbmodel.VideosFileData

data class VideoFolder(
    val folderId: String,
    val folderName: String,
    val folderPath: String,
    val videoList: ArrayList<VideosFileData>
)
