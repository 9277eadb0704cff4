package app.glide

/**
 * Glide model for the album art embedded in the audio file at [path]; loaded by
 * [AudioCoverLoader], which AudioCoverModule registers. A data class, so equal paths share
 * Glide's cache entries.
 */
data class AudioCoverModel(val path: String)
