/*
 * Handles a Boolean delete result for RecentFragment: true shows MainActivity's folder-deleted
 * dialog, false shows a failed-to-delete toast.
 */
package app.home

import app.extensions.ToastUtils
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.ui.recent.RecentFragment
import filemanager.files.fileexplorer.R

class HomeDeleteResultLambda(private val activity: RecentFragment) : Function1<Boolean, Unit> {
    public override fun invoke(p1: Boolean) {
        // The cast throws if mainActivity is not a MainActivity.
        if (p1) (activity.mainActivity as MainActivity).showFolderDeletedDialog(activity)
        else ToastUtils.showToast(
            activity.requireContext(), activity.getString(
                R.string.failed_to_delete
            )
        )
    }
}
