/*
 * Runs audio playback in a started, unbound Android service. onCreate turns the path list from
 * PlayerState into ExoPlayer media items, starts playing at the current path's index, and prepares
 * the notification's RemoteViews and broadcast PendingIntents. onStartCommand then dispatches on
 * the intent action. An unrecognized or null action posts the foreground notification and
 * registers controlReceiver, whose button broadcasts call the same playPrevious, togglePlayPause,
 * playNext and stopPlayback methods that the start actions use. Playback state lives in the
 * companion object (player, path list, index, LiveData) so other classes can read it, and track
 * and play-state changes made here are pushed out through PlayerState callbacks and LiveData, then
 * redrawn in the notification.
 */
package com.example.hazelfilemanager.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultDataSource
import events.PlayerEventListener
import filemanager.files.fileexplorer.R
import java.io.File
import java.util.ArrayList
import playback.PlayerState
import app.extensions.AppPreferences

class ForegroundService : Service() {

    // Notification management
    private var notification: Notification? = null
    /**
     * Assigned in onCreate after the player setup, so neither notification builder may run before
     * onCreate has finished; the same RemoteViews object is updated in place and reused for each
     * rebuild.
     */
    private lateinit var remoteView: RemoteViews
    /**
     * Button broadcasts for the notification, created in onCreate and attached to the RemoteViews
     * on each rebuild.
     */
    private lateinit var intentPrevious: PendingIntent
    private lateinit var intentPlay: PendingIntent
    private lateinit var intentNext: PendingIntent
    private lateinit var intentCancel: PendingIntent
    /**
     * Looked up on first use, which happens inside a notification build, after the service has a
     * Context.
     */
    private val notificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
    /**
     * Shared by startForeground and notify, so updateNotification replaces the foreground
     * notification instead of adding a second one.
     */
    private val notificationId = 11
    private var channelId = "FOREGROUND_CHANNEL_ID"

    // Service container object
    companion object {
        /**
         * Static and lateinit: it is assigned in onCreate, so reading it from elsewhere before the
         * service is created throws UninitializedPropertyAccessException.
         */
        lateinit var simpleExoPlayer: ExoPlayer
        /**
         * Both this and currentPath are copied from PlayerState when the class loads and are
         * re-read in onCreate; a path's position in mediaItemList is taken to be the player's
         * window index.
         */
        var mediaItemList = PlayerState.mediaList
        /**
         * Starts true, matching the playWhenReady = true set in onCreate; both notification
         * builders read it to choose the play or pause icon.
         */
        var isPlayingLive = MutableLiveData(true)
        var currentPath = PlayerState.currentPath
        /**
         * Index into mediaItemList of the playing path; it stays null until findCurrentIndex finds
         * a match, and playNext and playPrevious do nothing while it is null or out of range.
         */
        var showingIndex: Int? = null
        var currentTitleLive = MutableLiveData<String>().apply { value = "" }
        /**
         * These are the same objects as currentTitleLive and isPlayingLive, exposed as vals; if
         * those vars were reassigned, these would still point to the old LiveData.
         */
        val titleLiveData: MutableLiveData<String> = currentTitleLive
        val playingLiveData: MutableLiveData<Boolean> = isPlayingLive
        /**
         * Parallel to mediaItemList, with one item per path in the same order; it is filled in
         * onCreate and cleared in onDestroy, and because it is static, skipping the clear would
         * make the next onCreate append after the old items.
         */
        private val mediaItems = ArrayList<MediaItem>()
    }

    /**
     * Builds the notification and promotes the service to foreground with it; togglePlayPause
     * calls it again to redraw the play icon. It differs from updateNotification only in using
     * startForeground instead of notify, and in turning vibration off when it is the one that
     * creates the channel.
     */
    fun startForegroundNotification() {
        // Initialize the intent to specific class when pressed notification
        val notifyIntent = Intent(this, AudioPlayerActivity::class.java)
            .apply {
                // Brings an existing AudioPlayerActivity to the front instead of stacking a new
                // one; with request code 0 and FLAG_UPDATE_CURRENT, the same PendingIntent is
                // reused on every rebuild.
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                putExtra("fromNotification", true)
            }

        // Initialize the pendingIntent associated with notifyIntent
        val pendingIntent = PendingIntent.getActivity(
            this, 0, notifyIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Channels exist only from API 26. The channel is created once and left alone afterwards,
        // so its settings come from whichever builder creates it first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O // For API 26+ Create notification channel
            && notificationManager.getNotificationChannel(channelId) == null
        ) {
            val notificationChannel =
                NotificationChannel(
                    channelId,
                    "Service Notifications",
                    NotificationManager.IMPORTANCE_LOW
                )
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // Making the custom notification to look usable and provide buttons and acton needed for each of them
        remoteView.setTextViewText(R.id.tv_name, File(currentPath).name)
        // Shows pause while playing and play otherwise, so the icon names what a tap will do.
        remoteView.setImageViewResource(
            R.id.img_play, if (isPlayingLive.value == true) R.drawable.ic_pause else R.drawable.ic_play
        )
        remoteView.setOnClickPendingIntent(R.id.parentPrevious, intentPrevious)
        remoteView.setOnClickPendingIntent(R.id.parentPlayPause, intentPlay)
        remoteView.setOnClickPendingIntent(R.id.parentNext, intentNext)
        remoteView.setOnClickPendingIntent(R.id.parentClose, intentCancel)

        // Initializing the builder object that will be used for setting the notification with more details
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NotificationCompat.Builder(
            this,
            channelId
        )
        else NotificationCompat.Builder(this)
        builder.apply {
            setContentIntent(pendingIntent)
            setCustomContentView(remoteView)
            setSmallIcon(R.drawable.ic_baseline_notifications_24)
            setColor(resources.getColor(R.color.textColorBlueOpacity))
            setCategory(NotificationCompat.CATEGORY_SERVICE)
            setOngoing(true)
            setSilent(true)
            // Priority matters only below API 26; from API 26 the channel's IMPORTANCE_LOW decides
            // instead.
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setDefaults(NotificationCompat.DEFAULT_ALL)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            // On API 28 and above, this second call replaces the CATEGORY_SERVICE set earlier.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                setCategory(NotificationCompat.CATEGORY_NAVIGATION)
        }

        // Building the object to assigned to notification and then starting foreground notification
        notification = builder.build()
        startForeground(notificationId, notification)
    }

    /**
     * Decides from the player's actual isPlaying rather than playWhenReady, so a buffering player
     * with playWhenReady already true counts as not playing and is set to play. The LiveData and
     * the callback are updated before the rebuild because the builder reads isPlayingLive for the
     * icon.
     */
    fun togglePlayPause() {
        if (simpleExoPlayer.isPlaying) {
            simpleExoPlayer.playWhenReady = false
            // setValue must be called on the main thread; both onReceive of a context-registered
            // receiver and onStartCommand run there.
            isPlayingLive.value = false
            PlayerState.onPlayingChanged?.invoke(false)
        } else {
            simpleExoPlayer.playWhenReady = true
            isPlayingLive.value = true
            PlayerState.onPlayingChanged?.invoke(true)
        }
        startForegroundNotification()
    }

    /**
     * Registered in the default branch of onStartCommand and unregistered by stopPlayback or the
     * stopforeground action; it receives the notification buttons' broadcasts.
     */
    private val controlReceiver = object : BroadcastReceiver() {
        /* Receiver for our pending intents which dispatch actions in notification
          This variable created to handle buttons actions and perform the required behaviour
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            // Unknown or null actions are ignored, and unlike onStartCommand, actions here match
            // case-sensitively.
            when (intent?.action) {
                "notification.PREVIOUS" -> playPrevious()
                "notification.PLAY" -> togglePlayPause()
                "notification.NEXT" -> playNext()
                "notification.CANCEL" -> stopPlayback()
            }
        }
    }

    /**
     * Advances the player and then reads the new index back from it, so with REPEAT_MODE_ALL and 3
     * items, index 2 moves to 0. onMove runs only when the guard passes and no exception is
     * thrown.
     */
    fun playNext(onMove: (() -> Unit)? = null) { // Used by handling intent and handle controlReceiver
        // Move to the next play position
        try {
            // Protects the index lookups below; with a null or out-of-range showingIndex nothing
            // moves and no callbacks fire.
            if (showingIndex == null || showingIndex!! < 0 || showingIndex!! >= mediaItemList.size ||
                mediaItemList.isEmpty()
            ) return
            simpleExoPlayer.seekToNextWindow()
            showingIndex = simpleExoPlayer.currentWindowIndex
            // Relies on mediaItemList and the player's items being in the same order, as onCreate
            // built them.
            currentPath = mediaItemList[showingIndex!!]
            updateNotification()
            PlayerState.onPathChanged?.invoke(currentPath)
            // The published title is the full path string, while only the notification shows the
            // file name; postValue hands the value to the main thread later.
            currentTitleLive.postValue(mediaItemList[simpleExoPlayer.currentWindowIndex])
            PlayerState.onStopChanged?.invoke(true)
            onMove?.invoke()
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrors playNext, but fires onPreviousPathChanged instead of onPathChanged and takes no
     * onMove callback.
     */
    fun playPrevious() { // Used by handling intent and handle controlReceiver
        // Move to the previous play position
        try {
            if (showingIndex == null || showingIndex!! < 0 || showingIndex!! >= mediaItemList.size // Checks item index
                || mediaItemList.isEmpty()
            ) { // Checks item list
                return
            }
            simpleExoPlayer.seekToPreviousWindow()
            // The index is read back from the player, so it follows repeat and shuffle order. With
            // REPEAT_MODE_ALL and 3 items, index 0 wraps to 2.
            showingIndex = simpleExoPlayer.currentWindowIndex
            currentPath = mediaItemList[showingIndex!!]
            updateNotification()
            PlayerState.onPreviousPathChanged?.invoke(currentPath)
            currentTitleLive.postValue(mediaItemList[simpleExoPlayer.currentWindowIndex])
            PlayerState.onStopChanged?.invoke(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the same notification as startForegroundNotification but posts it with notify under
     * notificationId. This replaces the shown foreground notification without calling
     * startForeground again, and it runs after each track change.
     */
    fun updateNotification() {
        // Initialize the intent to specific class when pressed notification
        val notifyIntent = Intent(this, AudioPlayerActivity::class.java)
            .apply {
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                putExtra("fromNotification", true)
            }

        // Initialize the pendingIntent associated with notifyIntent
        val pendingIntent = PendingIntent.getActivity(
            this, 0, notifyIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O // For API 26+ Create notification channel
            && notificationManager.getNotificationChannel(channelId) == null
        ) {
            val notificationChannel =
                NotificationChannel(
                    channelId,
                    "Service Notifications",
                    NotificationManager.IMPORTANCE_LOW
                )
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // Making the custom notification to look usable and provide buttons and acton needed for each of them
        remoteView.setTextViewText(R.id.tv_name, File(currentPath).name)
        remoteView.setImageViewResource(
            R.id.img_play, if (isPlayingLive.value == true) R.drawable.ic_pause else R.drawable.ic_play
        )
        remoteView.setOnClickPendingIntent(R.id.parentPrevious, intentPrevious)
        remoteView.setOnClickPendingIntent(R.id.parentPlayPause, intentPlay)
        remoteView.setOnClickPendingIntent(R.id.parentNext, intentNext)
        remoteView.setOnClickPendingIntent(R.id.parentClose, intentCancel)

        // Initializing the builder object that will be used for setting the notification with more details
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NotificationCompat.Builder(
            this,
            channelId
        )
        else NotificationCompat.Builder(this)
        builder.apply {
            setContentIntent(pendingIntent)
            setCustomContentView(remoteView)
            setSmallIcon(R.drawable.ic_baseline_notifications_24)
            setColor(resources.getColor(R.color.textColorBlueOpacity))
            setCategory(NotificationCompat.CATEGORY_SERVICE)
            setOngoing(true)
            setSilent(true)
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setDefaults(NotificationCompat.DEFAULT_ALL)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                setCategory(NotificationCompat.CATEGORY_NAVIGATION)
        }

        notification = builder.build()
        notificationManager.notify(notificationId, notification)
    }

    /**
     * Returning null means the service can only be started, not bound; callers reach it through
     * start intents, broadcasts and the companion object.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Runs once per service instance before any onStartCommand, so the player, remoteView and
     * PendingIntents are ready by the time an action arrives.
     */
    override fun onCreate() {
        super.onCreate()
        // Assigning the variables with data from container object variable
        currentPath = PlayerState.currentPath
        mediaItemList = PlayerState.mediaList
        Log.e("service", "CreatedPath $currentPath ")

        // Searching an index of the current song playing
        findCurrentIndex()

        // Initialize the media player
        try {
            // Trying to convert the media list to media items
            val dataSourceFactory = DefaultDataSource.Factory(this)

            // Each string is parsed as it stands; a path without a scheme gives a Uri with no
            // scheme, which DefaultDataSource reads as a local file.
            mediaItemList.forEach {
                val uri = Uri.parse(it)
                val mediaItem = MediaItem.Builder()
                    .setUri(uri)
                    .build()
                mediaItems.add(mediaItem)
            }

            // Build a media source for our exoPlayer
            val mediaSourceFactory =
                DefaultMediaSourceFactory(dataSourceFactory, DefaultExtractorsFactory())

            // Initializing the exoPlayer
            val playerBuilder = ExoPlayer.Builder(this).setMediaSourceFactory(mediaSourceFactory)
            simpleExoPlayer = playerBuilder.build()
            // Adding listener for player for handling callbacks
            simpleExoPlayer.addListener(PlayerEventListener(this))
            // Setting the media items and the showingIndex to the player
            if (showingIndex != null) {
                // Starts at the index findCurrentIndex found, at that item's default position;
                // when no path matched, the player is prepared with no items.
                simpleExoPlayer.setMediaItems(mediaItems, showingIndex!!, C.TIME_UNSET)
            }
            // Set our exoPlayer to play our media source
            simpleExoPlayer.prepare()
            // Playback begins as soon as preparation finishes, without a separate play call.
            simpleExoPlayer.playWhenReady = true
            // This is the default; a stored "repeat_mode" preference, 0 if absent, overrides it
            // just below.
            simpleExoPlayer.repeatMode = Player.REPEAT_MODE_ALL
            PlayerState.onPlayingChanged?.invoke(true)
            isPlayingLive.value = true
            // If mediaItemList is empty, this lookup throws, the generic catch below logs it, and
            // the stored repeat mode is not applied.
            currentTitleLive.postValue(mediaItemList[simpleExoPlayer.currentWindowIndex])
            if (AppPreferences.instance != null) {
                val prefMode = AppPreferences.instance!!.preferences.getInt("repeat_mode", 0)
                setRepeatMode(prefMode)
            }

        } catch (e: NullPointerException) {
            // A null during setup stops the service outright, while any other exception is only
            // logged and the service keeps running.
            stopPlayback()
        } catch (e: Exception) { // Logging exceptions
            Log.e("Exception Audio Service", e.message.toString())
        }

        // initializing every thing like pendingIntent, custom remote views and so on
        remoteView = RemoteViews(packageName, R.layout.notification_view_updated)
        // All four broadcasts use request code 201 and stay separate PendingIntents because their
        // actions differ; FLAG_CANCEL_CURRENT drops any older one with the same action. setPackage
        // makes each broadcast explicit to this app, which the not-exported receiver requires.
        intentPrevious = PendingIntent.getBroadcast(
            this,
            201,
            Intent("notification.PREVIOUS").setPackage(packageName),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        intentPlay = PendingIntent.getBroadcast(
            this,
            201,
            Intent("notification.PLAY").setPackage(packageName),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        intentNext = PendingIntent.getBroadcast(
            this,
            201,
            Intent("notification.NEXT").setPackage(packageName),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        intentCancel = PendingIntent.getBroadcast(
            this,
            201,
            Intent("notification.CANCEL").setPackage(packageName),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        Log.e("service", "Created")
    }

    /**
     * Tells listeners playback has stopped, then pauses and releases the player and clears the
     * static mediaItems so that a later onCreate starts from an empty list.
     */
    override fun onDestroy() {
        super.onDestroy()
        PlayerState.onStopChanged?.invoke(false)
        PlayerState.onPlayingChanged?.invoke(false)
        simpleExoPlayer.pause()
        simpleExoPlayer.release()
        mediaItems.clear()
        Log.e("service", "Destroyed")
    }

    /**
     * Actions match case-insensitively. START_STICKY lets the system restart the service after
     * killing it, and that restart delivers a null intent; since null.equals(x, true) is false for
     * every branch, it falls through to the default branch.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try { // To avoid miss null related exceptions
            val action = intent?.action
            Log.e("service", "Started $action")
            when { // Handling some actions
                action.equals(
                    "stopforeground",
                    true
                ) -> { // Stopping the player and the service
                    simpleExoPlayer.playWhenReady = false
                    simpleExoPlayer.stop()
                    simpleExoPlayer.release()
                    // Wrapped because unregisterReceiver throws IllegalArgumentException when the
                    // receiver is not registered, for example when no default-branch start has
                    // run.
                    try {
                        unregisterReceiver(controlReceiver)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    stopForeground(true)
                    stopSelf()
                }
                action.equals("notification.PREVIOUS", true) -> {
                    playPrevious()
                }

                action.equals("notification.NEXT", true) -> {
                    playNext()
                }

                action.equals("notification.PLAY", true) -> {
                    togglePlayPause()
                }
                // Changes the player's mode for the running session only; the repeat_mode
                // preference read in onCreate is not written here.
                action.equals("notification.LoopAll", true) -> {
                    setRepeatMode(0)
                }
                action.equals("notification.LoopSingle", true) -> {
                    setRepeatMode(1)
                }
                action.equals("notification.LoopShuffle", true) -> {
                    setRepeatMode(2)
                }
                // Handles a PlayerState.currentPath changed elsewhere. The index is looked up
                // against the existing mediaItems, which are not rebuilt, and playback restarts
                // from 0 ms of that item.
                action.equals("notification.SongChange", true) -> { // Song changed
                    currentPath = PlayerState.currentPath
                    findCurrentIndex()
                    if (showingIndex != null)
                        simpleExoPlayer.setMediaItems(mediaItems, showingIndex!!, 0)
                    // Set our exoPlayer to play our media source
                    simpleExoPlayer.prepare()
                    simpleExoPlayer.playWhenReady = true
                    // If no path matched and showingIndex is null, this throws and the outer catch
                    // prints it, after the player has already been prepared.
                    PlayerState.onMediaChanged?.invoke(mediaItemList[showingIndex!!])
                    PlayerState.onPlayingChanged?.invoke(true)
                    isPlayingLive.value = true
                    updateNotification()

                }
                else -> { // Starting service receiving any other action
                    // Any other action, including null, promotes the service to foreground and
                    // registers controlReceiver for the four button actions; because the receiver
                    // is not exported, only broadcasts aimed at this package reach it.
                    startForegroundNotification()
                    PlayerState.onStopChanged?.invoke(true)
                    ContextCompat.registerReceiver(
                        this,
                        controlReceiver,
                        IntentFilter().apply {
                            addAction("notification.PREVIOUS")
                            addAction("notification.PLAY")
                            addAction("notification.NEXT")
                            addAction("notification.CANCEL")
                        },
                        ContextCompat.RECEIVER_NOT_EXPORTED
                    )
                }
            }
        } catch (e: Exception) { // Logging exceptions
            e.printStackTrace()
        }
        return START_STICKY
    }

    /**
     * Used by the close button and by a null during onCreate. It stops and releases the player,
     * unregisters controlReceiver, removes the notification and ends the service, after which
     * onDestroy runs.
     */
    fun stopPlayback() {
        simpleExoPlayer.playWhenReady = false
        simpleExoPlayer.stop()
        simpleExoPlayer.release()
        unregisterReceiver(controlReceiver)
        stopForeground(true)
        stopSelf()
    }

    /**
     * Scans the whole list without breaking, so with duplicates the last match wins: for [a, b, a]
     * and path a, showingIndex becomes 2. With no match or an empty list, showingIndex keeps its
     * previous value, which may come from an earlier service instance because it is static.
     */
    fun findCurrentIndex() {
        val inputPath = currentPath

        if (mediaItemList.isEmpty()) {
            return
        }
        val itemListSize = mediaItemList.size
        for (index in 0 until itemListSize) {
            if (inputPath == mediaItemList[index]) {
                showingIndex = index
            }
        }
    }

    /**
     * Values 0, 1 and 2 map to REPEAT_MODE_ALL, REPEAT_MODE_ONE and shuffle, and other values
     * change nothing. Modes 0 and 1 do not touch shuffleModeEnabled, so shuffle set by mode 2
     * stays on after switching to them.
     */
    fun setRepeatMode(mode: Int) { // Repeat mode levels
        when (mode) {
            0 -> simpleExoPlayer.repeatMode = Player.REPEAT_MODE_ALL
            1 -> simpleExoPlayer.repeatMode = Player.REPEAT_MODE_ONE
            // Shuffle runs with REPEAT_MODE_OFF, so at the last item in shuffle order there is no
            // next item, and playNext leaves the index where it is.
            2 -> { // Adding another layer for repeat mode which is shuffle
                simpleExoPlayer.repeatMode = Player.REPEAT_MODE_OFF
                simpleExoPlayer.shuffleModeEnabled = true
            }
        }
    }
}
