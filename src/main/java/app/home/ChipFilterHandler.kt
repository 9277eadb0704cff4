/*
 * Routes a chip selection to a category filter by the chip's title resource. Each of the six
 * categories builds its filter object from the select flag and the recent fragment, then runs it
 * through invokeSuspend on a new IO-dispatcher coroutine. A title that matches none of them does
 * nothing, and position is never read. Each tap launches its own coroutine, so quick toggles can
 * run at the same time in no set order.
 */
package app.home

import com.example.hazelfilemanager.ui.recent.RecentFragment
import app.chips.ChipModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import filemanager.files.fileexplorer.R

class HomeChipSelectedListener(private val activity: RecentFragment) :
    Function3<ChipModel, Int, Boolean, Unit> {
    override fun invoke(chipsModal: ChipModel, position: Int, select: Boolean) {
        // Matching is by titleRes alone, so chips that share a title resource start the same
        // filter.
        when (chipsModal.titleRes) {
            R.string.images -> {
                CoroutineScope(Dispatchers.IO).launch { ImageChipFilter(select, activity, null).invokeSuspend(Unit) }
            }

            R.string.videos -> {
                CoroutineScope(Dispatchers.IO).launch { VideoChipFilter(select, activity, null).invokeSuspend(Unit) }
            }

            R.string.audio_files -> {
                CoroutineScope(Dispatchers.IO).launch { AudioChipFilter(select, activity, null).invokeSuspend(Unit) }
            }

            R.string.documents -> {

                CoroutineScope(Dispatchers.IO).launch { DocumentChipFilter(select, activity, null).invokeSuspend(Unit) }
            }

            R.string.apps -> {
                CoroutineScope(Dispatchers.IO).launch { AppsChipFilter(select, activity, null).invokeSuspend(Unit) }

            }

            R.string.archives -> {
                CoroutineScope(Dispatchers.IO).launch { ArchiveChipFilter(select, activity, null).invokeSuspend(Unit) }
            }
        }
    }
}
