/*
 * Maps a chip toggle to one of the fragment's six filter methods by the chip's title resource,
 * passing the chip's selected state. Chips with any other title do nothing, and the row position
 * is not used.
 */
package app.recent

import com.example.hazelfilemanager.ui.recent.RecentFragment
import filemanager.files.fileexplorer.R
import app.chips.ChipModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

	class RecentChipSelectionHandler(private val fragment : RecentFragment) : (ChipModel, Int, Boolean) -> Unit {

		override fun invoke(chipsModal: ChipModel, rowPosition: Int, selected: Boolean) {
			when (chipsModal.titleRes) {
				R.string.images -> {
					// Each toggle creates a new scope on the IO dispatcher, so the filter call
					// runs off the main thread and is not tied to the fragment's lifecycle.
					CoroutineScope(Dispatchers.IO).launch {
						fragment.filterByImages(selected)
					}
				}
				R.string.videos -> {
					CoroutineScope(Dispatchers.IO).launch {
						fragment.filterByVideos(selected)
					}
				}
				R.string.audio_files -> {
					CoroutineScope(Dispatchers.IO).launch {
						fragment.filterByAudio(selected)
					}
				}
				R.string.documents -> {
					CoroutineScope(Dispatchers.IO).launch {
						fragment.filterByDocuments(selected)
					}
				}
				R.string.apps -> {
					CoroutineScope(Dispatchers.IO).launch {
						fragment.filterByApps(selected)
					}
				}
				R.string.archives -> {
					CoroutineScope(Dispatchers.IO).launch {
						fragment.filterByArchives(selected)
					}
				}
				else -> { }
			}
		}
	}
