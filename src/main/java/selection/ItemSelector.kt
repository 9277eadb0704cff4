/*
 * A single-method callback that receives the chosen FileData and its position.
 */
package selection

import com.example.hazelfilemanager.filemanager.model.FileData

/** Told which song of the queue was chosen. */
fun interface ItemSelector {
    fun onItemSelected(file: FileData, position: Int)
}
