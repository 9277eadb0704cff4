/*
 * Recounts a media folder's items from the media store by folder type and writes the number to the
 * dialog's count label.
 */
package app.dialogs

import model.FolderType
import app.files.query.MitaRaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The count runs on the caller's dispatcher. Only the label update moves to Main.
 */
suspend fun BucketPropertiesDialog.loadItemCount() {

    val path = bucket.path

    // Types other than IMAGE and VIDEO fall back to a general file count.
    val itemCount: Long = when (folderType) {
        FolderType.IMAGE -> MitaRaRepository().countImages(context, path)
        FolderType.VIDEO -> MitaRaRepository().countVideos(context, path)
        else -> MitaRaRepository().countFiles(context, path)
    }

    withContext(Dispatchers.Main) {
        binding.iconB.text = itemCount.toString()
    }

}
