/*
 * Keeps ForegroundService's shared static state in step with its player. On an automatic track
 * change, the player's index is copied into showingIndex, and the path at that index goes to
 * currentPath and the title LiveData; then the notification is refreshed and
 * PlayerState.onMediaChanged is called. mediaItemList must hold the paths in the player's item
 * order, because the same index is used for both.
 */
package events

import com.example.hazelfilemanager.service.ForegroundService
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import app.extensions.ToastUtils
import filemanager.files.fileexplorer.R
import playback.PlayerState

/**
 * ForegroundService's player listener: when the player moves on by itself at the end of a track,
 * the service's index, title, notification and listeners follow; a track that fails to play is
 * reported and skipped.
 */
class PlayerEventListener(private val service: ForegroundService) : Player.Listener {

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // Next/previous presses and queue changes are handled by the service itself.
        if (reason != Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) return
        val index = ForegroundService.simpleExoPlayer.currentMediaItemIndex
        // A player index outside the path list, e.g. 3 when there are three paths, leaves
        // everything unchanged.
        if (index !in ForegroundService.mediaItemList.indices) return
        val path = ForegroundService.mediaItemList[index]
        ForegroundService.showingIndex = index
        ForegroundService.currentPath = path
        // postValue is used, so observers receive the path on the main thread.
        ForegroundService.currentTitleLive.postValue(path)
        service.updateNotification()
        PlayerState.onMediaChanged?.invoke(path)
    }

    override fun onPlayerError(error: PlaybackException) {
        ToastUtils.showToast(service, service.getString(R.string.failed_to_play))
        // After an error the player is idle, so the next track has to be prepared again.
        service.playNext { ForegroundService.simpleExoPlayer.prepare() }
    }
}
