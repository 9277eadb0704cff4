/*
 * Fills a dialog with a media folder's details when it is created, then refreshes the item count
 * in the background. onCreate binds the name, the path and the folder's last-modified time, and
 * shows the cached itemsCount at once. It then wires the two buttons and starts loadItemCount in
 * an IO coroutine, which later overwrites the count label on the main thread.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import app.adapter.ViewClickListener
import app.binding.BucketPropertiesBinding
import app.extensions.fitAsInsetDialog
import app.home.SwitchClickListener
import com.example.hazelfilemanager.filemanager.model.FileData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.FolderType
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Properties of a media folder ([bucket], holding media of [folderType]): name, path, how many
 * files it holds and its date. OK closes it; "open location" runs [onNavigate] and opens the
 * folder in the storage browser.
 */
class BucketPropertiesDialog(
    val ownerContext: Context,
    val bucket: FileData,
    val folderType: FolderType,
    val onNavigate: (() -> Unit)?
) : Dialog(ownerContext) {

    lateinit var binding: BucketPropertiesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BucketPropertiesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.fitAsInsetDialog(Color.TRANSPARENT)
        binding.nameText.text = bucket.name
        binding.pathText.text = bucket.path
        // File.lastModified returns 0 for a path that does not exist, and that value is formatted
        // as the epoch time.
        binding.dateText.text = SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault())
            .format(Date(File(bucket.path).lastModified()))
        // Shows the count carried by the FileData until the fresh count arrives.
        binding.iconB.text = bucket.itemsCount.toString()
        binding.okButton.setOnClickListener(ViewClickListener(this, 8))
        binding.openLocationButton.setOnClickListener(SwitchClickListener(this, 8))
        // The count is read again from the media store, off the main thread.
        CoroutineScope(Dispatchers.IO).launch { loadItemCount() }
    }
}
