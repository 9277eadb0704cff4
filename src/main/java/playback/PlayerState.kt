package playback

/**
 * What ForegroundService plays and who hears about it: the queue of file paths, the path to
 * start from, and the callbacks the service invokes when playback changes.
 */
object PlayerState {
    /** Queue of audio file paths, in play order. */
    var mediaList: List<String> = ArrayList()

    /** Path of the track to play; the service looks it up in [mediaList]. */
    var currentPath: String = ""

    /** Playing (true) or paused (false). */
    var onPlayingChanged: ((Boolean) -> Unit)? = null

    /** true while the service plays, false when it is destroyed. */
    var onStopChanged: ((Boolean) -> Unit)? = null

    /** The service moved to the next track (its path). */
    var onPathChanged: ((String) -> Unit)? = null

    /** The service moved to the previous track (its path). */
    var onPreviousPathChanged: ((String) -> Unit)? = null

    /** A new track was started from [currentPath] or by the player itself (its path). */
    var onMediaChanged: ((String) -> Unit)? = null
}
