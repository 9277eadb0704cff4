package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import app.adapter.ClickHandler
import app.binding.SortDialogBinding
import app.extensions.fitAsInsetDialog
import app.extensions.getSortType
import app.files.query.SortOrder
import app.home.ViewClickDispatcher
import app.viewmodel.FileSortViewModel
import filemanager.files.fileexplorer.R

/**
 * Sort by name, size or date, each either way. It opens on the current order; OK hands the
 * chosen one to [sortViewModel].
 */
class SortDialog(context: Context, val sortViewModel: FileSortViewModel) : Dialog(context) {

    lateinit var binding: SortDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SortDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.fitAsInsetDialog(Color.WHITE)
        // The direction labels follow the criterion.
        binding.sortByGroup.setOnCheckedChangeListener { _, checkedId ->
            val (first, second) = when (checkedId) {
                R.id.nameRadio -> R.string.a_to_z to R.string.z_to_a
                R.id.sizeRadio -> R.string.largest_first to R.string.smallest_first
                else -> R.string.newest_first to R.string.oldest_first
            }
            binding.firstOptionRadio.setText(first)
            binding.secondOptionRadio.setText(second)
        }
        val current = context.getSortType()
        when (current) {
            SortOrder.ATOZ, SortOrder.ZTOA -> binding.nameRadio
            SortOrder.LARGEFIRST, SortOrder.SMALLFIRST -> binding.sizeRadio
            SortOrder.NEWFIRST, SortOrder.OLDFIRST -> binding.dateRadio
        }.isChecked = true
        when (current) {
            SortOrder.ATOZ, SortOrder.LARGEFIRST, SortOrder.NEWFIRST -> binding.firstOptionRadio
            else -> binding.secondOptionRadio
        }.isChecked = true
        binding.okButton.setOnClickListener(ClickHandler(this, 8))
        binding.cancelButton.setOnClickListener(ViewClickDispatcher(this, 7))
    }
}
