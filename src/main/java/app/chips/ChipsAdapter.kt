/*
 * Shows the recent list's filter chips and keeps their selection in the ChipModel objects
 * themselves. Each tap rewrites isSelected on every model, rebinds all the chips and then calls
 * back.
 */
package app.chips

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip

/**
 * The filter chips of the recent list; at most one is selected. A tap hands [onChipClick] the
 * chip, its position and whether it was selected before the tap (a tap on the selected chip
 * clears the filter).
 */
class ChipsAdapter(
    private val items: List<ChipModel>,
    private val onChipClick: (ChipModel, Int, Boolean) -> Unit
) : RecyclerView.Adapter<ChipsAdapter.ChipViewHolder>() {

    class ChipViewHolder(val chip: Chip) : RecyclerView.ViewHolder(chip)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder {
        val chip = Chip(parent.context).apply {
            isCheckable = true
            // The 16 is in pixels, as LayoutParams margins are, so the gap changes with screen
            // density.
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { marginEnd = 16 }
        }
        return ChipViewHolder(chip)
    }

    override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
        val item = items[position]
        holder.chip.setText(item.titleRes)
        holder.chip.isChecked = item.isSelected
        holder.chip.setOnClickListener {
            // Read before the reset below. For example, tapping the selected chip gives
            // wasSelected true; all chips are cleared and this one is set false, so nothing is
            // selected and the callback gets true.
            val wasSelected = item.isSelected
            items.forEach { it.isSelected = false }
            item.isSelected = !wasSelected
            // Rebinds every chip so that isChecked follows the models, overriding the toggle the
            // checkable Chip applied itself on click.
            notifyDataSetChanged()
            onChipClick(item, holder.bindingAdapterPosition, wasSelected)
        }
    }

    override fun getItemCount() = items.size
}
