package app.extensions

import android.content.Context
import android.media.MediaMetadataRetriever
import java.util.Locale

/** Media durations: reading one from a file, showing one as text, and the audio folder limit. */
object DurationFormatter {

    /**
     * The folders the audio files tab is limited to (a file counts when its parent folder is
     * listed). Null means no limit.
     */
    var includedFolders: Collection<String>? = null

    /** The duration of the media file at [path] in milliseconds, or 0 when it cannot be read. */
    fun getDuration(context: Context, path: String): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }

    /** [millis] as m:ss, or h:mm:ss from one hour on. */
    fun format(millis: Long): String {
        val totalSeconds = millis / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%d:%02d", minutes, seconds)
    }
}
