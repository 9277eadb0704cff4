/*
 * Finds the back and manage buttons and the two category lists of the More screen once, at
 * construction.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import filemanager.files.fileexplorer.R

/** The "More" categories screen (R.layout.activity_more): pinned categories above, the others below. */
class ActivityMoreBinding private constructor(val root: View) {
    val backButton: ImageView = root.findViewById(R.id.backButton)
    /** "Manage", or "Save" while managing. */
    val manageButton: TextView = root.findViewById(R.id.manageButton)
    /**
     * The two lists have separate ids and are found separately, so each can get its own adapter.
     */
    val mainRecycler: RecyclerView = root.findViewById(R.id.mainRecycler)
    val moreRecycler: RecyclerView = root.findViewById(R.id.moreRecycler)

    /**
     * This is the only way to build one, and it inflates without a parent.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityMoreBinding(inflater.inflate(R.layout.activity_more, null, false))
    }
}
