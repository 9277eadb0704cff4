package chips

/** The filter chips of the recent list. */
enum class ChipType { NoneChip, ImageChip, VideoChip, AudioChip, DocumentChip, AppsChip, ArchiveChip }
