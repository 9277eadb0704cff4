package app.chips

import chips.ChipType

/** A filter chip of the recent list: its title (string resource) and the filter it stands for. */
data class ChipModel(val titleRes: Int, val type: ChipType, var isSelected: Boolean = false)
