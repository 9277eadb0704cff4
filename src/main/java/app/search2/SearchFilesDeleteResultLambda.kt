package app.search2

import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity
import filemanager.files.fileexplorer.R

class SearchFilesDeleteResultLambda(private val activity: SearchFilesActivity) :
    Function1<Boolean, Unit> {
    /**
     * granted is true when SD access was given, which shows the deleted dialog. False shows a
     * failed-to-delete toast.
     */
    public override fun invoke(granted: Boolean) {
        if (granted) activity.showFolderDeletedDialog(activity)
        else ToastUtils.showToast(
            activity, activity.getString(
                R.string.failed_to_delete
            )
        )
    }
}
