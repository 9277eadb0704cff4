package app.extensions

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import model.FolderType

/**
 * Watches the media store for a screen that shows [folderType]. A burst of changes (a copy of
 * many files reports each one) is folded into one [onChange] call, a second after the last
 * change, when [refreshOnChange] is set. The other flags and [viewModel] say what the watching
 * screen shows; the storage analysis passes only the first.
 */
class MediaStoreObserver(
    val folderType: FolderType,
    private val refreshOnChange: Boolean,
    val isMediaList: Boolean,
    val isFileList: Boolean,
    val isRecentList: Boolean,
    val viewModel: Any?,
    val context: Context,
    private val onChange: (() -> Unit)?,
    private val handler: Handler?
) : ContentObserver(handler) {

    private val refresh = Runnable { onChange?.invoke() }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        if (!refreshOnChange || onChange == null) return
        if (handler == null) {
            refresh.run()
        } else {
            handler.removeCallbacks(refresh)
            handler.postDelayed(refresh, 1000L)
        }
    }
}
