package app.home

import app.extensions.ToastUtils
import com.example.hazelfilemanager.HomeActivity
import filemanager.files.fileexplorer.R

class HomeDeleteResultLambda(private val activity: HomeActivity) : Function1<Boolean, Unit> {
    /**
     * p1 is the delete outcome: true shows the deleted dialog, false a failure toast.
     */
    public override fun invoke(p1: Boolean) {
        if (p1) activity.showFolderDeletedDialog(activity)
        else ToastUtils.showToast(
            activity, activity.getString(
                R.string.failed_to_delete
            )
        )
    }
}
