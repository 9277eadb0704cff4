/*
 * Dialog for one song of the player's list. It inflates its layout into a Binding and uses the
 * song's name as its title. It shows the repeat mode saved under "repeat_mode" and wires its two
 * rows to click handlers. Those handlers reach the caller through the dialog's listener and
 * actionHandler.
 */
package app.player

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.extensions.PreferenceStore
import app.home.ViewClickDispatcher
import com.example.hazelfilemanager.filemanager.model.FileData
import filemanager.files.fileexplorer.R

/**
 * The music player's actions for the song at [position] of [files]: the repeat mode (all, one,
 * shuffle) steps on each tap of its row (ViewClickDispatcher kind 12), which saves it and tells
 * [listener].
 */
class FileActionDialog(
    context: Context,
    val listener: Listener,
    private val position: Int,
    val actionHandler: ActionHandler,
    private val files: ArrayList<FileData>
) : Dialog(context) {

    /** Runs the dialog's action on the song (its properties row, ClickHandler kind 12). */
    interface ActionHandler {
        fun execute()
    }

    /** Told the repeat mode chosen: 0 repeats the queue, 1 one song, 2 shuffles. */
    interface Listener {
        fun setRepeatMode(mode: Int)
    }

    /**
     * Looks up the layout's views once. Because the properties are non-null, an ID missing from
     * dialog_song_actions makes construction throw.
     */
    class Binding(val root: View) {
        val titleText: TextView = root.findViewById(R.id.songActionTitle)
        val repeatModeRow: View = root.findViewById(R.id.repeatModeRow)
        val repeatModeIcon: ImageView = root.findViewById(R.id.repeatModeIcon)
        val repeatModeText: TextView = root.findViewById(R.id.repeatModeText)
        val propertiesRow: View = root.findViewById(R.id.songPropertiesRow)
    }

    /**
     * Null until onCreate runs, which happens when the dialog is first shown.
     */
    var binding: Binding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialogBinding = Binding(layoutInflater.inflate(R.layout.dialog_song_actions, null))
        binding = dialogBinding
        setContentView(dialogBinding.root)
        // An out-of-range position leaves the title empty rather than throwing.
        dialogBinding.titleText.text = files.getOrNull(position)?.name
        // Any stored value other than 1 or 2 falls back to repeat all, the same as the default 0.
        val (icon, text) = when (PreferenceStore.getInstance(context).getInt("repeat_mode", 0)) {
            1 -> R.drawable.ic_repeat_one to R.string.repeatCurrent
            2 -> R.drawable.ic_repeat_shuffle to R.string.shuffelAll
            else -> R.drawable.ic_repeat_all to R.string.loopAll
        }
        dialogBinding.repeatModeIcon.setImageDrawable(ContextCompat.getDrawable(context, icon))
        dialogBinding.repeatModeText.setText(text)
        dialogBinding.repeatModeRow.setOnClickListener(ViewClickDispatcher(this, 12))
        dialogBinding.propertiesRow.setOnClickListener(app.adapter.ClickHandler(this, 12))
    }
}
