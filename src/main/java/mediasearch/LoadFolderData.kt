package mediasearch

import app.extensions.ToastUtils
import app.extensions.getSortType
import app.extensions.isAndroidROrLater
import app.extensions.isShowHidden
import app.files.query.MitaRaRepository
import app.search.SearchMediaViewModel
import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.ActivitySource
import model.FolderType

/**
 * Reads the folders holding [folderType] from the media store, in the saved order, into the
 * search's [viewModel]. [fromActivity] is the screen the search came from; the folders are the
 * same wherever it was opened ([isSdCard] included), as on the media screen's folders tab.
 */
suspend fun loadFolderData(
    folderType: FolderType,
    viewModel: SearchMediaViewModel,
    activity: SearchMediaFolderActivity,
    isSdCard: Boolean,
    fromActivity: ActivitySource
) {
    val showHidden = isShowHidden(activity)
    val buckets = when (folderType) {
        FolderType.IMAGE -> MitaRaRepository.queryImages(activity, showHidden, fromActivity)
        FolderType.VIDEO -> MitaRaRepository.queryVideos(activity, showHidden, fromActivity)
        else -> if (isAndroidROrLater()) MitaRaRepository.queryAudios30ScopeStorage(activity, showHidden, fromActivity)
        else MitaRaRepository.queryAudios(activity, showHidden, fromActivity)
    }
    val sorted = ToastUtils.sortBuckets(activity.getSortType(), buckets)
    withContext(Dispatchers.Main) {
        viewModel.loading.value = false
        viewModel.sortedFolderList.value = sorted
    }
}
