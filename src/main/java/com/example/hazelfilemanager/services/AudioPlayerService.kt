/*
 * Plays a queue of audio files in a foreground service through one ExoPlayer held in the companion
 * object, so screens and the notification share the same player and queue. prepareMediaPlayer
 * turns audioList into mediaItems, one per entry at the same index, and starts playback. Taps on
 * the custom notification arrive as package-scoped broadcasts at mIntentReceiver. The receiver
 * calls the companion's navigation functions, which move the player, post LiveData and refresh the
 * notification. The stored "repeat_mode" value picks plain or shuffled navigation. onCreate must
 * set up the player, RemoteViews and PendingIntents before onStartCommand builds the notification;
 * stopPlayback tears everything down.
 */
package com.example.hazelfilemanager.services

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.video.VideoSize

import filemanager.files.fileexplorer.R

import app.extensions.AppState
import app.extensions.PreferenceStore
import app.extensions.ToastUtils

import timber.log.Timber

class AudioPlayerService : Service() {
    /**
     * Notification id passed to both startForeground and notify, so each refresh replaces the
     * foreground notification instead of adding a second one.
     */
    private val foregroundId = 11
    private val channelId = "FOREGROUND_CHANNEL_ID"
    private val channelName = "Music Player"
    /**
     * A single RemoteViews, created in onCreate and changed in place by
     * startForegroundNotification and updateNotification, so neither may run before onCreate has
     * assigned it.
     */
    private lateinit var remoteView: RemoteViews

    /**
     * Process-wide state shared by the service instance and the UI; it outlives any one service
     * instance, so its values stay until they are cleared or reset.
     */
    companion object {
        @JvmField
        var currentIndex = 0
        /**
         * The one shared player; null before prepareMediaPlayer and after releasePlayer, and every
         * access here goes through ?. or an early return so a null player turns calls into no-ops.
         */
        var player: ExoPlayer? = null

        @JvmField
        val audioList = ArrayList<FileData>()

        @JvmField
        var stateListener: ((Boolean) -> Unit)? = null


        @JvmField
        val playingState = MutableLiveData<Boolean>(false)
        val playingStateView: LiveData<Boolean> = playingState

        @JvmField
        val currentFileLive = MutableLiveData<FileData?>().apply { postValue(null) }
        val currentFileLiveView: LiveData<FileData?> = currentFileLive

        @JvmField
        val positionLive = MutableLiveData<Long>().apply { postValue(0L) }
        val positionLiveView: LiveData<Long> = positionLive

        val durationLive = MutableLiveData<Long>().apply { postValue(0L) }
        val durationLiveView: LiveData<Long> = durationLive

        @JvmField
        var running = false

        @SuppressLint("WrongConstant")
        @JvmField
        val mediaItems = ArrayList<MediaItem>()

        /**
         * Pauses, stops and releases the player, then drops the reference so later companion calls
         * become no-ops until prepareMediaPlayer builds a new one.
         */
        fun releasePlayer() {
            player?.apply {
                playWhenReady = false
                stop()
                release()
            }
            player = null
        }


        /** Whether a song is playing now. */
        fun isPlaying() = player?.isPlaying == true

        /** Pauses the song (the mini player's and notification's pause). */
        fun pauseAudio() {
            player?.playWhenReady = false
            playingState.postValue(false)
        }

        /** Plays on from where the song was paused. */
        fun resumeAudio() {
            player?.playWhenReady = true
            playingState.postValue(true)
        }

        /**
         * Chooses by isPlaying, which is false while the player buffers even if it is set to play,
         * so a tap during buffering resolves to play rather than pause.
         */
        fun togglePlayPause(context: AudioPlayerService) {
            if (player?.isPlaying == true) {
                player?.playWhenReady = false
                playingState.postValue(false) // Update the live data to reflect that the player is paused
            } else {
                player?.playWhenReady = true
                playingState.postValue(true) // Update the live data to reflect that the player is playing
            }
            context.updateNotification()
        }


        /**
         * Sets the repeat and shuffle mode of the media player based on the given repeat mode.
         *
         */
        fun setRepeatMode(mode: Int) {
            // Maps the stored mode, not the Player constants: 0 loops the whole queue, 1 repeats
            // one item, 2 shuffles with repeat off, and any other value leaves the player
            // unchanged. The receiver relies on this, e.g. LoopShuffle passes REPEAT_MODE_ALL (2)
            // and gets shuffle.
            when (mode) {
                0 -> {
                    player?.repeatMode = Player.REPEAT_MODE_ALL
                    player?.shuffleModeEnabled = false
                }

                1 -> {
                    player?.repeatMode = Player.REPEAT_MODE_ONE
                    player?.shuffleModeEnabled = false
                }

                2 -> {
                    player?.repeatMode = Player.REPEAT_MODE_OFF
                    player?.shuffleModeEnabled = true
                }
            }
        }

        /**
         * Plays the previous media item in the queue.
         * If the queue is not empty and the current index is valid, it plays the previous media item.
         * Otherwise, it checks if the queue has only one item and plays the first item.
         * Catches any exceptions that occur and prints the stack trace.
         */
        fun playPrevious(context: AudioPlayerService) {
            try {
                // Reset position and duration
                positionLive.postValue(0L)
                durationLive.postValue(0L)
                // Re-reads the index from the player so the range check tests the item actually
                // playing; with 5 files and the player on item 3, the check passes and the seek
                // goes back to 2.
                currentIndex = player?.currentMediaItemIndex ?: 0
                if (audioList.isNotEmpty() && currentIndex >= 0 && currentIndex < audioList.size) {
                    context.updateNotification()
                    // seekToPreviousMediaItem follows the player's repeat and shuffle order, and
                    // with no previous item the player stays on the current one.
                    player?.seekToPreviousMediaItem()
                    player?.playWhenReady = true
                    currentIndex = player?.currentMediaItemIndex ?: 0
                    playingState.postValue(true)
                    // With a null player the !! throws, and the catch below swallows it after the
                    // seek calls have done nothing.
                    currentFileLive.value = audioList[player?.currentMediaItemIndex!!]
                } else if (audioList.size == 1) {
                    currentIndex = 0
                    context.playFromQueue()

                }
            }

            catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Mirrors playPrevious but refreshes the notification after the seek, so the player has
         * already moved when the notification reads the current track.
         */
        fun playNext(context: AudioPlayerService) {
            try {
                // Reset position and duration
                positionLive.postValue(0L)
                durationLive.postValue(0L)
                currentIndex = player?.currentMediaItemIndex ?: 0
                if (audioList.isNotEmpty() && currentIndex >= 0 && currentIndex < audioList.size) {
                    // At the last item with repeat off there is no next item, and the player stays
                    // where it is while playback is requested again.
                    player?.seekToNextMediaItem()
                    player?.playWhenReady = true
                    playingState.postValue(true)
                    currentIndex = player?.currentMediaItemIndex ?: 0
                    context.updateNotification()
                    currentFileLive.value = audioList[player?.currentMediaItemIndex!!]
                } else if (audioList.size == 1) {
                    currentIndex = 0
                    context.playFromQueue()
                }
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }



        /**
         * Used while shuffle is on. The player's shuffled next index is used when there is one,
         * otherwise a random item is picked, and the player then jumps straight to it with seekTo.
         */
        fun playNextShuffled(context: AudioPlayerService) {
            val player = player ?: return

            try {
                // No neighbour in either direction means a single item or nothing to move to; only
                // a one-file queue is restarted, and other cases leave playback as it is.
                if (!player.hasNextMediaItem() && !player.hasPreviousMediaItem()) {
                    if (audioList.size == 1) {
                        currentIndex = 0
                        context.playFromQueue()
                    }
                    return
                }

                // Without a next item, a random one from the queue is picked
                var videoIndex = player.nextMediaItemIndex
                // Runs only when the player reports no next index (-1, as at the end of the
                // shuffle order with repeat off). It draws from 1 to itemCount−1, so with 5 items
                // it picks 1 to 4 and item 0 is never the random pick.
                while (currentIndex != videoIndex && videoIndex == -1) {
                    videoIndex = (1 until player.mediaItemCount).random()
                    Timber.tag("AudioPlayerService").d("playNextVideo Loop: %s", videoIndex)
                }

                // Past the loop the index is -1 only if currentIndex was -1 too, in which case
                // nothing is changed.
                if (videoIndex != -1) {
                    currentIndex = videoIndex
                    positionLive.postValue(0L)
                    durationLive.postValue(0L)
                    if (audioList.isNotEmpty() && currentIndex >= 0 &&
                        currentIndex < audioList.size
                    ) {
                        player.seekTo(
                            currentIndex,
                            0L
                        )
                        player.playWhenReady = true
                        playingState.postValue(true)
                        context.updateNotification()
                        currentFileLive.value = audioList[currentIndex]
                    }
                }
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Same steps as playNextShuffled, but it starts from the player's previous index in
         * shuffle order.
         */
        fun playPreviousShuffled(context: AudioPlayerService) {
            val player = player ?: return

            try {
                if (!player.hasNextMediaItem() && !player.hasPreviousMediaItem()) {
                    if (audioList.size == 1) {
                        currentIndex = 0
                        context.playFromQueue()
                    }
                    return
                }

                // Without a previous item, a random one from the queue is picked
                var videoIndex = player.previousMediaItemIndex
                while (currentIndex != videoIndex && videoIndex == -1) {
                    videoIndex = (1 until player.mediaItemCount).random()
                    Timber.tag("AudioPlayerService").d("playNextVideo Loop: %s", videoIndex)
                }

                if (videoIndex != -1) {
                    currentIndex = videoIndex
                    positionLive.postValue(0L)
                    durationLive.postValue(0L)
                    if (audioList.isNotEmpty() && currentIndex >= 0 &&
                        currentIndex < audioList.size
                    ) {
                        player.seekTo(
                            currentIndex,
                            0L
                        )
                        player.playWhenReady = true
                        playingState.postValue(true)
                        context.updateNotification()
                        currentFileLive.value = audioList[currentIndex]
                    }
                }
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Resolves the file for the notification text. A zero index is re-read from the player first,
     * so with currentIndex 0 and the player on item 3, currentIndex becomes 3 and audioList[3] is
     * returned.
     */
    object CurrentTrackHolder {
        fun currentFile(): FileData? {
            if (currentIndex == 0) {
                currentIndex = player?.currentMediaItemIndex ?: 0
            }
            // Returns null for an empty queue or an index at or past the end, and callers skip the
            // text update in that case.
            return if (audioList.isNotEmpty() && currentIndex < audioList.size) audioList[currentIndex] else null
        }
    }

    /**
     * Loads the media items into the player, starting at the current index,
     * and starts playback.
     */

    @SuppressLint("WrongConstant")
    fun playFromQueue() {
        positionLive.postValue(0L)
        durationLive.postValue(0L)
        player?.apply {
            // Restarts the player on the existing mediaItems at currentIndex, position 0, so a
            // caller must set currentIndex first; with a null player only the LiveData and the
            // notification change.
            setMediaItems(mediaItems, currentIndex, 0L)
            prepare()
            playWhenReady = true
        }
        playingState.postValue(true)
        updateNotification()
    }


    /**
     * Click actions for the notification buttons, built once in onCreate and attached to the
     * RemoteViews on each startForegroundNotification.
     */
    private lateinit var intentPrevious: PendingIntent
    private lateinit var intentNext: PendingIntent
    private lateinit var intentCancel: PendingIntent
    private lateinit var intentPlay: PendingIntent
    override fun onCreate() {
        super.onCreate()
        running = true
        stateListener?.invoke(true)
        // Runs before remoteView and the PendingIntents exist, so it must not reach
        // updateNotification; its listener can, once the player reports events.
        prepareMediaPlayer()
        remoteView = RemoteViews(applicationContext.packageName, R.layout.notification_view_updated)
        // All four share request code 201 but carry different actions, so Android keeps them as
        // separate PendingIntents.
        intentPrevious = PendingIntent.getBroadcast(
            this,
            201,
            Intent("notification.PREVIOUS").setPackage(this.packageName),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        intentPlay = PendingIntent.getBroadcast(
            this,
            201,
            Intent("notification.PLAY").setPackage(this.packageName),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        intentNext = PendingIntent.getBroadcast(
            this,
            201,
            Intent("notification.NEXT").setPackage(this.packageName),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        intentCancel = PendingIntent.getBroadcast(
            this,
            201,
            Intent("notification.Stop").setPackage(this.packageName),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Posted on the main-looper handler, so it runs a second after onCreate, after
        // onStartCommand has already built the notification once.
        handler.postDelayed(
            { startForegroundNotification() }, 1000
        )
    }


    override fun onDestroy() {
        super.onDestroy()
        // Only resets flags and the item list; the shared player and audioList are left as they
        // are.
        running = false
        stateListener?.invoke(false)
        mediaItems.clear()
        Timber.tag("service").d("Destroyed")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // Needs remoteView and the PendingIntents, which onCreate has already set since
            // Android calls onCreate before the first onStartCommand.
            startForegroundNotification()
            stateListener?.invoke(true)
            registerActions()
        }
        catch (e : Exception){
            Timber.tag("AudioPlayerService").e(e, "onStartCommand: ")
        }
        // Asks the system to restart the service after it is killed; the new instance runs
        // onCreate again and rebuilds the player from whatever audioList holds.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Swiping the app from recents ends playback and the service.
        stopPlayback()
        super.onTaskRemoved(rootIntent)
    }
    private fun prepareMediaPlayer() {
        try {
            // Start item comes from the saved "clicked_index", defaulting to 0.
            currentIndex = PreferenceStore.getInstance(this).prefs.getInt("clicked_index", 0)
            val dataSourceFactory = DefaultDataSource.Factory(this)
            mediaItems.clear()
            // One MediaItem per file, in queue order, keeping mediaItems[i] aligned with
            // audioList[i].
            for (filedata in audioList) {
                val uri = Uri.parse(filedata.path)
                val builder = MediaItem.Builder()
                builder.setUri(uri)
                mediaItems.add(builder.build())
            }
            val mediaSourceFactory =
                DefaultMediaSourceFactory(
                    dataSourceFactory,
                    DefaultExtractorsFactory()
                )
            val playerBuilder = ExoPlayer.Builder(this)
            playerBuilder.setMediaSourceFactory(mediaSourceFactory)
            player = playerBuilder.build()

            // Listener on the new player; it calls the companion functions, which read the shared
            // player, so they act on this instance.
            player?.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    Log.i("AudioPlayerService", "onPlaybackStateChanged: ")
                    try {
                        player?.let { player ->
                            Log.i("AudioPlayerService", "onPlaybackStateChanged:currentPosition " + player.duration)
                            CurrentTrackHolder.currentFile()?.let { file ->
                                when {
                                    // A negative duration means the player has none known yet; for
                                    // .mkv files that case re-seeks the current item to 0 after
                                    // two seconds.
                                    player.duration < 0 && file.name.contains(".mkv") ->
                                        handler.postDelayed({ player.seekTo(player.currentMediaItemIndex, 0) }, 2000L)
                                    // Stored mode 2 (shuffle) when playback stops: after a second,
                                    // if this callback was for STATE_ENDED, a shuffled next item
                                    // starts. The check uses the state captured when the callback
                                    // fired.
                                    !player.isPlaying && PreferenceStore.getInstance(this@AudioPlayerService).prefs.getInt("repeat_mode", 0) == Player.REPEAT_MODE_ALL ->
                                        handler.postDelayed({
                                            if (state == Player.STATE_ENDED) playNextShuffled(this@AudioPlayerService)
                                        }, 1000)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("AudioPlayerService", "onPlaybackStateChanged: ", e)
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    ToastUtils.showToast(this@AudioPlayerService,
                        this@AudioPlayerService.resources.getString(R.string.failed_to_play))
                    // A single-item list stops the whole service. Otherwise the error skips
                    // forward using the same repeat rule as the NEXT button, and the player, idle
                    // after the error, is prepared again.
                    if (player != null) {
                        // stopPlayback releases and clears the player, so the prepare below does
                        // nothing in the one-file case.
                        if (audioList.size == 1) stopPlayback()
                        else when (PreferenceStore.getInstance(this@AudioPlayerService).prefs.getInt("repeat_mode", 0)) {
                            Player.REPEAT_MODE_OFF, Player.REPEAT_MODE_ONE -> playNext(this@AudioPlayerService)
                            Player.REPEAT_MODE_ALL -> playNextShuffled(this@AudioPlayerService)
                        }
                        player?.prepare()
                    }
                }

                override fun onTracksChanged(tracks: Tracks) {
                    // While the app is not active, automatic track changes leave currentIndex, the
                    // notification and currentFileLive unchanged.
                    if (AppState.isActive().not()) return
                    try {
                        val index: Int = player?.currentMediaItemIndex ?: 0
                        // Throws for an index past audioList; the catch below logs it and skips
                        // the updates.
                        val fileData = audioList[index]
                        // The notification names the item the player moved to on its own.
                        currentIndex = index
                        updateNotification()
                        currentFileLive.value = fileData
                        AudioPlayerActivity.trackChangeListener?.invoke(index)
                    }
                    catch (e : IndexOutOfBoundsException){
                        Timber.tag("AudioPlayerService").e(e, "onTracksChanged: ")
                    }
                    catch (e : Exception){
                        Timber.tag("AudioPlayerService").e(e, "onTracksChanged: ")
                    }

                }

                // Unused callbacks
                override fun onEvents(player: Player, events: Player.Events) {}
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
                override fun onRepeatModeChanged(repeatMode: Int) {}
                override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
                override fun onPlayerErrorChanged(error: PlaybackException?) {}
                override fun onLoadingChanged(isLoading: Boolean) {}
                override fun onIsLoadingChanged(isLoading: Boolean) {}
                override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}
                override fun onTimelineChanged(timeline: Timeline, reason: Int) {}
                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}
                override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
                override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}
                override fun onPositionDiscontinuity(reason: Int) {}
                override fun onCues(cueGroup: CueGroup) {}
                override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}
                override fun onIsPlayingChanged(isPlaying: Boolean) {}
                override fun onVolumeChanged(volume: Float) {}
                override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}
                override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}
                override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}
                override fun onCues(cues: List<Cue>) {}
                override fun onRenderedFirstFrame() {}
                override fun onSurfaceSizeChanged(width: Int, height: Int) {}
                override fun onMetadata(metadata: Metadata) {}
                override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {}
                override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}
                override fun onVideoSizeChanged(videoSize: VideoSize) {}
            })


            // C.TIME_UNSET starts the chosen item at its default position rather than a fixed
            // time.
            player?.setMediaItems(mediaItems, currentIndex, C.TIME_UNSET)
            player?.prepare()
            player?.playWhenReady = true
            // Set before setRepeatMode so a player is never left in an undefined mode; the stored
            // preference then overrides it.
            player?.repeatMode = Player.REPEAT_MODE_ALL
            playingState.postValue(true)
            // An empty queue throws here; the general catch logs it, and no stop follows.
            currentFileLive.value = audioList[player?.currentMediaItemIndex ?: 0]
            setRepeatMode(PreferenceStore.getInstance(this).prefs.getInt("repeat_mode", 0))
        }
        catch (e : NullPointerException){
            Timber.tag("AudioPlayerService").e(e, "prepareMediaPlayer: ")
            stopPlayback()
        }
        catch (e : Exception){
            Timber.tag("AudioPlayerService").e(e, "prepareMediaPlayer: ")
        }

    }

    /**
     * Registers mIntentReceiver for every notification and in-app action handled below;
     * stopPlayback unregisters it.
     */
    private fun registerActions() {
        val filter = IntentFilter()
        filter.addAction("notification.PREVIOUS")
        filter.addAction("notification.PLAY")
        filter.addAction("notification.NEXT")
        filter.addAction("notification.Stop")
        filter.addAction("notification.LoopAll")
        filter.addAction("notification.LoopSingle")
        filter.addAction("notification.LoopShuffle")
        filter.addAction("notification.SongChange")
        filter.addAction("notification.SeekTo")
        filter.addAction("notification.Update")
        // From Android 14 a receiver registered at runtime must declare whether it is exported;
        // this one takes broadcasts only from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(
                mIntentReceiver, filter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(mIntentReceiver, filter)
        }
    }

    /**
     * Looked up on first use, so the system service is fetched only after the service has a
     * context.
     */
    private val notificationManagerLazy = lazy {
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    @SuppressLint("WrongConstant")
    fun stopPlayback() {
        releasePlayer()

        try {
            // Throws if the receiver was never registered, as when onStartCommand failed early;
            // the catch lets the shutdown continue.
            unregisterReceiver(mIntentReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The int flag form of stopForeground exists from API 24; older versions use the boolean
        // form, where true also removes the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            stopForeground(STOP_FOREGROUND_REMOVE)
        else stopForeground(true)

        stopSelf()
        running = false
        mediaItems.clear()
        positionLive.postValue(0L)
        durationLive.postValue(0L)
    }

    /**
     * Main-thread handler, so delayed work touches the player and calls value-based LiveData
     * updates on the thread those need.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val mIntentReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            try {
                val action: String = intent?.action ?: return
                when (action) {
                    "notification.PREVIOUS" -> {
                        // Stored modes 0 and 1 step back in list order, while 2 (shuffle) uses the
                        // shuffled variant; any other value does nothing.
                        when (PreferenceStore.getInstance(this@AudioPlayerService).prefs.getInt(
                            "repeat_mode",
                            0
                        )) {
                            Player.REPEAT_MODE_OFF ->
                                playPrevious(this@AudioPlayerService)

                            Player.REPEAT_MODE_ONE ->
                                playPrevious(this@AudioPlayerService)

                            Player.REPEAT_MODE_ALL ->
                                playPreviousShuffled(this@AudioPlayerService)
                        }
                    }

                    "notification.NEXT" -> {
                        when (PreferenceStore.getInstance(this@AudioPlayerService).prefs.getInt(
                            "repeat_mode",
                            0
                        )) {
                            Player.REPEAT_MODE_OFF ->
                                playNext(this@AudioPlayerService)

                            Player.REPEAT_MODE_ONE ->
                                playNext(this@AudioPlayerService)

                            Player.REPEAT_MODE_ALL ->
                                playNextShuffled(this@AudioPlayerService)
                        }
                    }

                    "notification.Stop" -> {
                        stopPlayback()
                    }

                    "notification.Update" -> {
                        // Rebuilds the player a second later from the current audioList and
                        // "clicked_index", so changes to the shared queue take effect. During the
                        // wait the player is null and other actions are no-ops.
                        releasePlayer()
                        handler.postDelayed({
                            prepareMediaPlayer()
                        }, 1000)

                    }

                    "notification.PLAY" -> {
                        togglePlayPause(this@AudioPlayerService)
                    }

                    "notification.LoopAll" -> {
                        // Player constants are passed as stored modes: REPEAT_MODE_OFF (0) selects
                        // loop-all in setRepeatMode, and the two cases below map the same way.
                        setRepeatMode(Player.REPEAT_MODE_OFF)
                    }

                    "notification.LoopSingle" -> {
                        setRepeatMode(Player.REPEAT_MODE_ONE)
                    }

                    "notification.LoopShuffle" -> {
                        setRepeatMode(Player.REPEAT_MODE_ALL)
                    }

                    "notification.SongChange" -> {
                        playFromQueue()
                    }

                    "notification.SeekTo" -> {
                        // A missing extra gives 0, which seeks to the start of the current item;
                        // the value is a position in milliseconds.
                        val seekTo = intent.getIntExtra("notification.SeekTo", 0)
                        player?.seekTo(seekTo.toLong())
                    }
                }
            }
            catch (e : Exception){
                Timber.tag("AudioPlayerService").e(e, "onReceive: ")
            }

        }
    }

    /**
     *
     *Generate and update the notification of media player
     *
     *
     */
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Builds the notification from remoteView and saves the builder for updateNotification, so
     * this must run once before any refresh, then puts the service in the foreground.
     */
    @SuppressLint("WrongConstant", "LaunchActivityFromNotification")
    private fun startForegroundNotification() {


        val notifyIntent = Intent(this, AudioPlayerActivity::class.java)
        // Brings an existing player screen to the front instead of stacking a new one.
        notifyIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        notifyIntent.putExtra("fromNotification", true)
        notifyIntent.putExtra("notification", true)
        notifyIntent.putExtra("show_relaunch", false)


        val mPendingIntent = PendingIntent.getActivity(
            this, 0,
            notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only once; later calls find it and keep its low importance
            // and silence.
            if (notificationManagerLazy.value.getNotificationChannel(channelId) == null) {
                val mChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
                mChannel.setSound(null, null)
                notificationManagerLazy.value.createNotificationChannel(mChannel)
            }
        }

        // Update text views based on current media file data
        try {

            val currentFile = CurrentTrackHolder.currentFile()
            currentFile?.let {
                remoteView.setTextViewText(R.id.tv_name, currentFile.name)
            }
        }
        catch (e : IndexOutOfBoundsException){
            Timber.tag("AudioPlayerService").e(e, "handleServiceInstance: ")
        }
        catch (e : Exception){
            Timber.tag("AudioPlayerService").e(e, "generateForegroundNotification: ")
        }


        // Reads the posted LiveData, which can lag just after postValue; updateNotification reads
        // the player instead.
        if (playingState.value == true) {
            remoteView.setImageViewResource(R.id.img_play, R.drawable.ic_pause)
        } else {
            remoteView.setImageViewResource(R.id.img_play, R.drawable.ic_play)
        }

        remoteView.setOnClickPendingIntent(R.id.parentPrevious, intentPrevious)
        remoteView.setOnClickPendingIntent(R.id.parentPlayPause, intentPlay)
        remoteView.setOnClickPendingIntent(R.id.parentNext, intentNext)
        remoteView.setOnClickPendingIntent(R.id.parentClose, intentCancel)

        val mBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder(this, channelId)
        } else {
            NotificationCompat.Builder(this)
        }

        mBuilder.setContentIntent(mPendingIntent)
        mBuilder.setCustomContentView(remoteView)
        mBuilder.setSmallIcon(R.drawable.ic_baseline_notifications_24)
        mBuilder.setColor(ContextCompat.getColor(this, R.color.list_item_bg_selected))
        mBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE)
        mBuilder.setOngoing(true)
        mBuilder.setSilent(true)
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
        // DEFAULT_ALL also turns on the notification lights flag
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL)
        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and up this replaces the service category set above, since the builder
            // keeps the last value.
            mBuilder.setCategory(NotificationCompat.CATEGORY_NAVIGATION)
        }

        notificationBuilder = mBuilder


        // From Android 13 the media-playback service type is passed explicitly; older versions use
        // the two-argument call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            startForeground(
                foregroundId,
                mBuilder.build()
            )
        } else {
            startForeground(
                foregroundId,
                mBuilder.build(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
            )
        }
    }

    /**
     *
     *Refreshes the notification with the current track and play state
     *
     */
    private fun updateNotification() {
        try {
            val currentFile = CurrentTrackHolder.currentFile()
            currentFile?.let {
                remoteView.setTextViewText(R.id.tv_name, currentFile.name)
            }
        }
        catch (e : IndexOutOfBoundsException){
            Timber.tag("AudioPlayerService").e(e, "handleServiceInstance: ")
        }
        catch (e : Exception){
            Timber.tag("AudioPlayerService").e(e, "generateForegroundNotification: ")
        }
        // Read from the player: playingState was just changed with postValue, which applies later.
        if (player?.playWhenReady == true) {
            remoteView.setImageViewResource(R.id.img_play, R.drawable.ic_pause_notification)
        } else {
            remoteView.setImageViewResource(R.id.img_play, R.drawable.ic_play_notification)
        }
        // Reuses the builder saved by startForegroundNotification and posts under the same id, so
        // the foreground notification is replaced in place.
        notificationBuilder?.setCustomContentView(remoteView)
        notificationManagerLazy.value.notify(
            foregroundId,
            notificationBuilder?.build()
        )
    }
}
