package app.recent

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.example.hazelfilemanager.filemanager.model.FavouriteFileEntity
import com.example.hazelfilemanager.filemanager.model.FileTypeEntity
import com.example.hazelfilemanager.ui.recent.RecentFragment
import filemanager.files.fileexplorer.R
import app.extensions.Analytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

	/**
	 * mode 0 selects all, 1 toggles the more menu, and any other value marks the selection as
	 * favourites.
	 */
	@Suppress("UNCHECKED_CAST", "CheckResult", "DEPRECATION")
	class RecentSelectAllClickListener(private val fragment : RecentFragment, private val mode: Int) :
		View.OnClickListener {

		override fun onClick(view: View?) {
			when (mode) {
				0 -> selectAll()
				1 -> showMoreMenu()
				else -> markFavMultiple()
			}
		}

		/**
		 * Sets click listener for select all button
		 * Selects or deselects all the recent files
		 */
		private fun selectAll() {
			if (fragment.isMenuVisible) {
				fragment.isMenuVisible = false
				fragment.binding?.moreMenuLayout?.visibility = View.GONE
				fragment.binding?.menuOverlay?.visibility = View.GONE
			}

			// This works as a toggle. If the selected count differs from the listed count, every
			// file is selected. When the counts match, the selection is cleared instead.
			if (fragment.viewModel.recentFiles?.value!!.size != fragment.selectedFiles.size) {
				for (item in fragment.viewModel.recentFiles?.value!!) {
					item.isSelected = true
				}

				// The selection is cleared first, so files that were already selected are not
				// added twice.
				fragment.selectedFiles.clear()
				fragment.selectedFiles.addAll(fragment.viewModel.recentFiles?.value!!)

				fragment.binding?.selectedCountText?.text = fragment.getString(R.string.selected_text, fragment.selectedFiles.size)

				// The list is redrawn in the current layout so the new selection marks appear.
				if (fragment.isGridView) {
					fragment.showGridItems()
				} else {
					fragment.showListItems()
				}
			} else {
				fragment.clearSelection()
			}
		}

		/**
		 * Sets click listener for add to favourites button
		 * Marks the selected items as Favourite
		 */
		private fun markFavMultiple() {
			if (fragment.isMenuVisible) {
				fragment.isMenuVisible = false
				fragment.binding?.moreMenuLayout?.visibility = View.GONE
				fragment.binding?.menuOverlay?.visibility = View.GONE
			}
			// Inserts run on the IO dispatcher, over a copy of the selection taken here, since the
			// selection may change meanwhile. The analytics event below is logged without waiting.
			val selected = ArrayList(fragment.selectedFiles)
			fragment.lifecycleScope.launch(Dispatchers.IO) {
				for (f in selected) {
					// Files already marked favourite are skipped.
					if (!f.isFavorite) {
						val favouritesEntity = FavouriteFileEntity(
							0, f.name, f.path, f.isDirectory, System.currentTimeMillis()
						)
						// A file is inserted only when its mime type, size and date modified are
						// all non-null. Otherwise it is skipped without notice.
						f.mimeType?.let {
							f.size?.let { it1 ->
								f.lastModified?.let { it2 ->
									FileTypeEntity(f.path, f.name,
										it, it1, f.isDirectory, it2)
								}
							}
						}?.let {
							fragment.viewModel.insertFavouriteFile(favouritesEntity,
								it
							)
						}
					}
				}
			}

			fragment.attachedContext?.let { Analytics.logEvent(it, "recent_item_add_to_fav") }
		}

		/**
		 * Sets click listener for more options button
		 * Shows or hides the options menu; single-file options appear only for one selected item
		 */
		private fun showMoreMenu() {
			if (fragment.isMenuVisible) {
				fragment.isMenuVisible = false
				fragment.binding?.moreMenuLayout?.visibility = View.GONE
				fragment.binding?.menuOverlay?.visibility = View.GONE
			} else {
				fragment.binding?.menuOverlay?.bringToFront()
				fragment.binding?.menuOverlay?.visibility = View.VISIBLE
				fragment.isMenuVisible = true
				// Rename and single-file options are shown only when exactly one file is selected.
				if (fragment.selectedFiles.size > 1) {
					fragment.binding?.renameOption?.visibility = View.GONE
					fragment.binding?.singleFileOption?.visibility = View.GONE
				} else {
					fragment.binding?.renameOption?.visibility = View.VISIBLE
					fragment.binding?.singleFileOption?.visibility = View.VISIBLE
					// This looks up the selected file among the favourites by path and sets
					// isFavourite on a match. The menu becomes visible without waiting for this
					// lookup.
					fragment.lifecycleScope.launch(Dispatchers.IO) {
						val item = fragment.selectedFiles[0]
						val items = fragment.viewModel.favouriteFiles.value
						for (favItem in items!!) {
							if (item.path == favItem.path) {
								item.isFavorite = true
								break
							}
						}
					}
				}
				fragment.binding?.moreMenuLayout?.visibility = View.VISIBLE
			}
		}
	}
