package model

/** The screen a list was opened from; [value] is the "from_activity" intent extra. */
enum class ActivitySource {
    MainActivity, BaseMediaActivity, AppsActivity, FilesActivity, MitaRa, MoreActivity;

    val value: Int get() = ordinal
}
