/*
 * Plays local video files passed through the static videoList: onCreate turns every entry into a
 * MediaItem and starts at the clicked one, and onDestroy releases the player, so videoList must be
 * filled before the activity starts.
 */
package com.example.hazelfilemanager.ui.videoplayer

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.hazelfilemanager.filemanager.model.FileData
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.StyledPlayerView

/** Plays [videoList] from "clicked_index". */
class VideoPlayerActivity : AppCompatActivity() {
    private var player: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val playerView = StyledPlayerView(this)
        setContentView(playerView)
        // An empty list closes the screen at once, as there is nothing to start at.
        if (videoList.isEmpty()) {
            finish()
            return
        }
        player = ExoPlayer.Builder(this).build().also {
            it.setMediaItems(videoList.map { video -> MediaItem.fromUri(Uri.fromFile(java.io.File(video.path))) },
                intent.getIntExtra("clicked_index", 0).coerceIn(0, videoList.size - 1), 0L)
            it.prepare()
            it.playWhenReady = true
        }
        playerView.player = player
    }

    override fun onDestroy() {
        player?.release()
        player = null
        super.onDestroy()
    }

    companion object {
        @JvmField
        val videoList = ArrayList<FileData>()
    }
}
