/*
 * Handles the storage screen's header buttons by action code. Code 0 runs SelectionMenuCoroutine
 * on the IO dispatcher in the activity's lifecycle scope, and 1 returns to MainActivity. Any other
 * code toggles between grid and list layout and saves the choice.
 */
package app.storage

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.extensions.ToastUtils
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.ui.storage.StorageActivity
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StorageHeaderClickListener(
    private val activity: StorageActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    SelectionMenuCoroutine(activity).run()
                }
            }

            1 -> {
                val intent = Intent(activity, MainActivity::class.java)
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task and removes
                // the activities above it, and finish() also ends this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(intent)
                activity.finish()
            }

            else -> {
                if (activity.isGridView) {
                    activity.isGridView = false
                    activity.binding.viewModeToggle.setImageResource(R.drawable.ic_list_view)
                    activity.showListView()
                } else {
                    activity.isGridView = true
                    activity.binding.viewModeToggle.setImageResource(R.drawable.ic_grid_view)
                    activity.showGridView()
                }
                // The view type is saved per folderType, off the main thread, after the UI has
                // already switched.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    ToastUtils.saveViewType(activity.folderType, activity.isGridView, activity)
                }
            }
        }
    }

}
