package app.listener

import android.view.View
import com.example.hazelfilemanager.filemanager.model.FileData

/** The screen behind FileAdapter2's rows (FileAdapter2.listener). */
interface FileActionListener {
    /** [count] items are selected now; [anchor] is the row's overflow icon. */
    fun onSelectItem(count: Int, anchor: View)

    /** A folder row was tapped: open it. */
    fun onClick(item: FileData)
}
