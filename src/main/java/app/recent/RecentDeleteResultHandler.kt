/*
 * Finishes a delete once a yes/no result arrives: true opens the activity's delete dialog for the
 * fragment, and false shows a failed-to-delete toast if a context is still attached.
 */
package app.recent

import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.ui.recent.RecentFragment
import filemanager.files.fileexplorer.R
import app.extensions.ToastUtils

	class RecentDeleteResultHandler(private val fragment : RecentFragment) : (Boolean) -> Unit {

		override fun invoke(success: Boolean) {
			if (success) {
				(fragment.mainActivity as MainActivity).showFolderDeletedDialog(fragment)
			} else {
				fragment.attachedContext?.let {
					ToastUtils.showToast(it, fragment.getString(R.string.failed_to_delete))
				}
			}
		}
	}
