/*
 * Finds the text fields and the two buttons of the media-folder properties dialog once, from the
 * inflated root.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import filemanager.files.fileexplorer.R

/** The properties of a media folder (R.layout.dialog_bucket_properties). */
class BucketPropertiesBinding private constructor(val root: View) {
    val nameText: TextView = root.findViewById(R.id.bucketNameTV)
    val pathText: TextView = root.findViewById(R.id.bucketPathTV)
    /** How many files of the folder's media type it holds. */
    val iconB: TextView = root.findViewById(R.id.iconB)
    val dateText: TextView = root.findViewById(R.id.bucketDateTV)
    /**
     * Both buttons are plain Views, so only click listeners and visibility apply to them.
     */
    val openLocationButton: View = root.findViewById(R.id.openLocationBtn)
    val okButton: View = root.findViewById(R.id.okTVBtn)

    /**
     * Inflated without a parent, as a dialog's body.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            BucketPropertiesBinding(inflater.inflate(R.layout.dialog_bucket_properties, null, false))
    }
}
