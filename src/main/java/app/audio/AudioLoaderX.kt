/*
 * Reads every audio row from MediaStore on a background coroutine, drops rows whose paths are
 * filtered or whose files are missing or have a negative size, and builds AudiosFileData entries.
 * Each kept entry goes through addAudio, which appends it to the flat list and, when a folder
 * callback is given, groups it by parent path. The flat list then replaces the stored audios in
 * the database before the callbacks run. includedFolders must be set before getAllAudios, since
 * each row reads it.
 */
package app.audio

import android.content.Context
import android.os.Build
import android.provider.MediaStore
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.dbmodel.AudiosFileData
import app.database.FileDao
import app.files.query.getLongColumn
import app.files.query.getStringColumn
import database.FileDao_Impl
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

data class AudioLoaderX(val mContext: Context) {
    /**
     * Null means no folder filter; otherwise each entry is compared to a file's parent path as an
     * exact string, so a trailing separator prevents a match.
     */
    var includedFolders: Array<String>? = null

    private val projection: Array<String> by lazy {
        arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.YEAR,
            MediaStore.Audio.Media.MIME_TYPE
        )
    }

    fun getAllAudios(
        onAudios: ((audioList: ArrayList<AudiosFileData>) -> Unit)?,
        onError: ((error: String) -> Unit)?,
        onFolders: ((folderList: ArrayList<AudioFolder>) -> Unit)? = null,
        onExtraList: ((listOfAtrist: ArrayList<Any>) -> Unit)? = null,
        onOtherList: ((listOfAlbums: ArrayList<Any>) -> Unit)? = null,
    ) {
        // A fresh scope on the IO dispatcher, so every callback, onError included, runs on a
        // background thread and callers must switch threads before touching views.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val audiosList = ArrayList<AudiosFileData>()
                val folderList = ArrayList<AudioFolder>()
                val artistList = ArrayList<Any>()
                val albumList = ArrayList<Any>()
                var tempTotal = 0L
                // API 29 and up queries the external volume by name; older versions use the fixed
                // external content URI.
                val collection =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        MediaStore.Audio.Media.getContentUri(
                            MediaStore.VOLUME_EXTERNAL
                        )
                    } else {
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                // No selection or sort order, so rows come in provider order; a null cursor skips
                // the loop and the callbacks then receive empty lists.
                mContext.contentResolver.query(
                    collection,
                    projection,
                    null,
                    null,
                    null
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val name = cursor.getStringColumn(MediaStore.Audio.Media.DISPLAY_NAME)
                        val dataPath = cursor.getStringColumn(MediaStore.Audio.Media.DATA)
                        var size = cursor.getLongColumn(MediaStore.Audio.Media.SIZE)
                        val dateModified = cursor.getLongColumn(MediaStore.Audio.Media.DATE_MODIFIED)

                        // Substring checks anywhere in the path, so a folder with either name at
                        // any depth excludes all of its files.
                        if (dataPath.contains(".AppCache"))
                            continue

                        if (dataPath.contains(".FilesByAppsWingTrash"))
                            continue

                        val file = File(dataPath)

                        // File.lastModified returns 0 when the file is missing or unreadable, so
                        // stale MediaStore rows are dropped; a zero size from the provider is
                        // replaced by the length on disk.
                        if (file.lastModified() == 0L) {
                            continue
                        } else if (size == 0L) {
                            size = file.length()
                        }

                        if (size < 0)
                            continue
                        val lastModified =
                            file.lastModified()
                        // Falls back to an empty path when the file has no parent, which puts all
                        // such files into one folder.
                        val folderPath = File(dataPath).parentFile?.absolutePath ?: ""

                        val audioModel = AudiosFileData(
                            file = file,
                            name = name,
                            path = dataPath,
                            lastModified = lastModified,
                            size = size,
                            isSelected = false
                        )

                        // A non-null includedFolders admits only files whose parent folder is
                        // listed. The continue stops the same file from also reaching the addAudio
                        // call below.
                        if (includedFolders != null) {
                            if (file.parent in includedFolders!!) {
                                addAudio(
                                    audiosList,
                                    audioModel,
                                    total = { tempTotal += it },
                                    size = size,
                                    folderList = folderList,
                                    onFolders = onFolders,
                                    folderPath = folderPath
                                )
                            }
                            continue
                        }

                        addAudio(
                            audiosList,
                            audioModel,
                            total = { tempTotal += it },
                            size = size,
                            folderList = folderList,
                            onFolders = onFolders,
                            folderPath = folderPath
                        )
                    }
                }

                // Runs before any callback, so the stored audios match audiosList when onAudios
                // fires; a null database or DAO skips the write, and a failed cast or write jumps
                // to onError instead.
                AppDatabase.getInstance(mContext)?.mediaDao()?.let { FileDao.DaoTransactions.replaceAudios(it as FileDao_Impl, audiosList) }

                onAudios?.invoke(audiosList)
                onFolders?.invoke(folderList)
                onExtraList?.invoke(artistList)
                onOtherList?.invoke(albumList)

            } catch (e: Exception) {
                // Exceptions from the query, file access or database land here; the message is
                // passed on, or an empty string when it has none.
                onError?.invoke(e.message ?: "")
            }
        }
    }

    /**
     * Add [audio] to [audiosList], [folderList], [total] parameter
     * */
    private fun addAudio(
        audiosList: ArrayList<AudiosFileData>,
        audio: AudiosFileData,
        folderList: ArrayList<AudioFolder>,
        total: (Long) -> Unit,
        size: Long,
        onFolders: ((ArrayList<AudioFolder>) -> Unit)?,
        folderPath: String
    ) {
        // The total receives the size chosen by the caller, which may be the on-disk length rather
        // than the provider's value.
        audiosList.add(audio)
        total.invoke(size)

        if (onFolders != null) { /* only be called if [ onFolders ] is sent */
            // Linear search by exact path, so folders keep first-seen order; example: /m/a.mp3,
            // /m/b.mp3 and /x/c.mp3 yield /m with two entries, then /x with one.
            val folder = folderList.find { it.folderPath == folderPath }
            if (folder != null) {
                folder.audioList.add(audio)
            } else {
                // A new folder gets the default empty id and name; only its path and list are set.
                val audioList: ArrayList<AudiosFileData> = ArrayList()
                audioList.add(audio)
                folderList.add(
                    AudioFolder(
                        folderPath = folderPath,
                        audioList = audioList
                    )
                )
            }
        }
    }
}
