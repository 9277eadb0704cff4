package app.search2

import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity
import filemanager.files.fileexplorer.R

class SearchFilesDeleteResultLambda(private val activity: SearchFilesActivity) :
    Function1<Boolean, Unit> {
    /**
     * p1 is true when deletion succeeded, which shows the deleted dialog. False shows a
     * failed-to-delete toast.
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
