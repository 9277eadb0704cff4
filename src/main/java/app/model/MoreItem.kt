package app.model

import androidx.annotation.DrawableRes

/** A tool of the "More" grid: its title, its kind (1..10, which picks the icon tint) and its icon. */
data class MoreItem(
    val title: String,
    val type: Int,
    @DrawableRes val iconRes: Int
)
