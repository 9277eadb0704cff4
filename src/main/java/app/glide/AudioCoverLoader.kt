/*
 * Plugs embedded album art into Glide. The Factory builds an AudioCoverLoader, whose LoadData
 * pairs a cache key made from the file path with a Fetcher that reads the cover bytes. The Fetcher
 * loads synchronously on Glide's worker thread, hands Glide an in-memory stream and closes it in
 * cleanup.
 */
package app.glide

import android.media.MediaMetadataRetriever
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.ByteArrayInputStream
import java.io.FileNotFoundException
import java.io.InputStream

/** Loads the picture embedded in an audio file (ID3/MP4 cover) as an InputStream for Glide. */
class AudioCoverLoader : ModelLoader<AudioCoverModel, InputStream> {

    /**
     * The cache key is the path alone, so a file replaced at the same path keeps showing the
     * cached cover.
     */
    override fun buildLoadData(model: AudioCoverModel, width: Int, height: Int, options: Options) =
        ModelLoader.LoadData(ObjectKey(model.path), Fetcher(model))

    /**
     * Every AudioCoverModel is accepted; a file without art fails later, in the Fetcher.
     */
    override fun handles(model: AudioCoverModel) = true

    /** Reads the embedded picture with MediaMetadataRetriever; a file without one fails the load. */
    private class Fetcher(private val model: AudioCoverModel) : DataFetcher<InputStream> {
        /**
         * Kept so cleanup can close the stream Glide was given.
         */
        private var stream: InputStream? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(model.path)
                val picture = retriever.embeddedPicture
                if (picture == null) {
                    callback.onLoadFailed(FileNotFoundException("No embedded picture in ${model.path}"))
                } else {
                    stream = ByteArrayInputStream(picture)
                    callback.onDataReady(stream)
                }
            } catch (e: Exception) {
                callback.onLoadFailed(e)
            } finally {
                try {
                    retriever.release()
                } catch (ignored: Exception) {
                }
            }
        }

        override fun cleanup() {
            stream?.close()
        }

        /**
         * Nothing to cancel: the whole load is one blocking call that has finished by the time
         * loadData returns.
         */
        override fun cancel() {}

        override fun getDataClass(): Class<InputStream> = InputStream::class.java

        override fun getDataSource(): DataSource = DataSource.LOCAL
    }

    class Factory : ModelLoaderFactory<AudioCoverModel, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<AudioCoverModel, InputStream> =
            AudioCoverLoader()

        override fun teardown() {}
    }
}
