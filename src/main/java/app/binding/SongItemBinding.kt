/*
 * Binds one queue row, found once from item_song, whose root must be a ConstraintLayout because of
 * the cast in inflate. A row shows either the generic icon or the thumbnail frame; choosing which
 * one is left to the caller.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import filemanager.files.fileexplorer.R

/** One song of the player queue (R.layout.item_song). */
class SongItemBinding private constructor(val root: ConstraintLayout) {
    /**
     * Returns root itself, so songItemRoot and root are one view.
     */
    val songItemRoot: ConstraintLayout get() = root
    val itemSearchNameTV: TextView = root.findViewById(R.id.itemSearchNameTV)
    /** The generic icon, shown when no thumbnail could be read. */
    val itemIV: ImageView = root.findViewById(R.id.itemIV)
    /** The thumbnail frame: [itemIVImage] and the small play badge [videoPlaySmall]. */
    val imageViewBG: View = root.findViewById(R.id.imageViewBG)
    val itemIVImage: ImageView = root.findViewById(R.id.itemIVImage)
    val videoPlaySmall: ImageView = root.findViewById(R.id.videoPlaySmall)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            SongItemBinding(inflater.inflate(R.layout.item_song, parent, attach) as ConstraintLayout)
    }
}
