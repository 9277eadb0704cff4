package app.recent

import android.view.View
import com.example.hazelfilemanager.ui.recent.RecentFragment
import filemanager.files.fileexplorer.R
import app.extensions.ToastUtils
import model.FolderType

	/**
	 * mode 0 closes the popup menu, and any other value switches between grid and list layout.
	 */
	@Suppress("UNCHECKED_CAST", "CheckResult", "DEPRECATION")
	class RecentViewToggleClickListener(private val fragment : RecentFragment, private val mode: Int) :
		View.OnClickListener {

		override fun onClick(view: View?) {
			when (mode) {
				0 -> dismissThisPopup()
				else -> changeViewType()
			}
		}

		/**
		 * Sets click listener for dismiss popup actions
		 * Dismiss the popup menu if clicked outside of menu
		 */
		private fun dismissThisPopup() {
			// Nothing happens when the menu is already hidden.
			if (fragment.isMenuVisible) {
				fragment.isMenuVisible = false
				fragment.binding?.moreMenuLayout?.visibility = View.GONE
				fragment.binding?.menuOverlay?.visibility = View.GONE
			}
		}

		/**
		 * Sets click listener for change view type button
		 * Changes the layout type for row items data
		 */
		private fun changeViewType() {
			// The icon is set to match the layout being switched to.
			if (fragment.isGridView) {
				fragment.isGridView = false
				fragment.binding?.viewTypeIcon?.setImageResource(R.drawable.ic_list_view)
				fragment.showListItems()
			} else {
				fragment.isGridView = true
				fragment.binding?.viewTypeIcon?.setImageResource(R.drawable.ic_grid_view)
				fragment.showGridItems()
			}
			// The new layout choice is saved under FolderType.RECENT after every toggle.
			fragment.mainActivity?.let { ToastUtils.saveViewType(FolderType.RECENT, fragment.isGridView, it) }
		}
	}
