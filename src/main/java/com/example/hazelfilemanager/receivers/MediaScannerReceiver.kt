/*
 * Records newly scanned media files in the app's Room database and posts a notification about them
 * when a broadcast with a file path arrives. onReceive moves the work onto an IO coroutine and
 * skips it while the app reports itself as running. It builds a FileData from the file on disk, or
 * from its MediaStore audio row if the file is gone, and passes it to saveToDatabase.
 * saveToDatabase stores typed and general records, then asks Glide for a thumbnail.
 * BitmapLoadListener forwards the loaded bitmap, or a fallback, to showNewFilesNotification.
 */
package com.example.hazelfilemanager.receivers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.extensions.getCursorString
import app.extensions.isAudioFile
import app.extensions.isImageFile
import app.extensions.isVideoFile
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.example.hazelfilemanager.FileManagerApp
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.dbmodel.AudiosFileData
import com.example.hazelfilemanager.dbmodel.ImagesFileData
import com.example.hazelfilemanager.dbmodel.VideosFileData
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.splash.SplashActivity
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.util.ArrayList
import java.util.Collections

class MediaScannerReceiver : BroadcastReceiver() {
    /**
     * Assigned only inside the coroutine in onReceive, just before it is passed explicitly to
     * saveToDatabase.
     */
    private var database: AppDatabase? = null
    private val logTag = "mMediaScannerReceiver"
    /**
     * Used as both the channel id and its user-visible name when the channel is created.
     */
    private val channelId = "New_Media"
    companion object{
        const val defaultCode=0

        // Looks up the audio entry for the given path in the MediaStore
        @JvmStatic
        fun findAudioByPath(context: Context?,path: String): FileData? {
            // Any failure, including one from the query itself, makes the method return null.
            try {
                var trackName: String
                var mData: FileData?=null

                // Matches rows whose DATA column equals the path exactly. A null context or a null
                // cursor skips the block, so the result stays null.
                context?.contentResolver?.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,

                    arrayOf(
                        MediaStore.Audio.Media.BUCKET_ID,
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.DATE_MODIFIED
                    ),
                    MediaStore.Audio.Media.DATA + "=?",
                    arrayOf(path),

                    MediaStore.Audio.Media.TITLE + " ASC"

                )
                    ?.let { cursor ->
                        try {
                            // Each row replaces mData, so with several matching rows the last one
                            // in title order is returned. With no rows the result stays null.
                            while (cursor.moveToNext()){
                                mData = FileData()
                                // The name is only set when the TITLE value is non-null. Otherwise
                                // it keeps FileData's default.
                                if (null != getCursorString(
                                        cursor, MediaStore.Audio.Media.TITLE
                                    ).also {
                                        trackName = it.toString()
                                    }
                                ) {
                                    mData!!.name = trackName
                                }

                                // A SIZE value that is not numeric throws here, which the catch
                                // below turns into a null result.
                                mData!!.size = getCursorString(
                                    cursor, MediaStore.Audio.Media.SIZE
                                ).toLong()

                                // Duration is optional. If the column read fails, the exception is
                                // swallowed and the default duration is kept.
                                try {
                                    mData!!.duration = cursor.getLong(
                                        cursor.getColumnIndexOrThrow(
                                            MediaStore.Audio.Media.DURATION
                                        )
                                    )
                                } catch (e: Exception) {
                                }

                                mData!!.path = getCursorString(
                                    cursor, MediaStore.Audio.Media.DATA
                                )
                                // DATE_MODIFIED is in seconds; the record keeps milliseconds.
                                mData!!.lastModified = cursor.getLong(
                                    cursor.getColumnIndexOrThrow(
                                        MediaStore.Audio.Media.DATE_MODIFIED
                                    )
                                ) * 1000
                                mData!!.file = File(mData!!.path)
                            }

                        } catch (e: Exception) {
                            mData = null
                        } finally {
                            cursor.close()
                        }

                    }


                // An exception in the row loop gives null, so no partly read row is returned.
                return mData
            } catch (e: Exception) {
                return null
            }

        }
    }
    /**
     * Does nothing when the intent has no data path. The cast on the next line assumes the
     * application object is a FileManagerApp.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        val path = intent?.data?.path ?: return
        Log.e(logTag,"onReceive isAppRunning = : ${(context?.applicationContext as FileManagerApp).isAppRunning}")
        if (context != null) {
            try {
                // Keeps the broadcast, and so the process, alive until the work below is done.
                val pendingResult = goAsync()
                // The coroutine reads isAppRunning again when it starts, so a change made after
                // the log line above is still honoured.
                CoroutineScope(Dispatchers.IO).launch {

                    if (!((context.applicationContext as FileManagerApp).isAppRunning)) {
                        Log.e(logTag,"onReceive passed: $path ")
                        database = AppDatabase.getInstance(context)
                        // The one-second pause runs before the file is checked on disk.
                        delay(1000)
                        var mFileData: FileData
                        Log.e(logTag,"onReceive passed 1: $path ")
                        try {
                            File(path).apply {
                                Log.e(logTag,"File path $path: ${this.exists()} ")
                                // An existing file is described from the filesystem. A missing
                                // file falls back to the MediaStore audio lookup, and only a found
                                // row is saved.
                                if (this.exists()) {
                                    mFileData = FileData(
                                        name = this.name,
                                        path = this.absolutePath,
                                        size = this.length(),
                                        lastModified = this.lastModified(),
                                        file = this
                                    )
                                    saveToDatabase(mFileData, context, database)
                                }else {
                                    findAudioByPath(context,path)?.let {
                                        saveToDatabase(it,context, database)
                                    }
                                }

                            }
                        }catch (e:Exception){
                            Log.e(logTag,"onReceive Exception 1: ${e.message} ")
                            e.printStackTrace()
                        }

                    }

                }.invokeOnCompletion { pendingResult?.finish() }
            }catch (e:Exception){
                Log.e(logTag,"onReceive Exception: ${e.message} ")
                e.printStackTrace()
            }
        }
    }

    /**
     * Errors anywhere, including a null context at the Glide call, are caught and only printed.
     */
    private fun saveToDatabase(mData: FileData, context: Context?, database: AppDatabase?) {
        try {
            // The typed records are rebuilt from the file on disk, not from mData. For a path that
            // no longer exists, File.length() gives 0.
            val mFile = File(mData.path)
            // Type checks run in order image, video, audio, so the first match wins. A path
            // matching none gets only the general record below.
            if (isImageFile(mData.path)) {
                database?.mediaDao()?.insertImage(
                    ImagesFileData(
                        file = mFile,
                        name = mFile.name,
                        path = mFile.absolutePath,
                        size = mFile.length(),
                        lastModified = mFile.lastModified()
                    )
                )
            } else if (isVideoFile(mData.path)) {
                database?.mediaDao()?.insertVideo(
                    VideosFileData(
                        file = mFile,
                        name = mFile.name,
                        path = mFile.absolutePath,
                        size = mFile.length(),
                        lastModified = mFile.lastModified()
                    )
                )
            } else if (isAudioFile(mData.path)) {
                database?.mediaDao()?.insertAudio(
                    AudiosFileData(
                        file = mFile,
                        name = mFile.name,
                        path = mFile.absolutePath,
                        size = mFile.length(),
                        lastModified = mFile.lastModified()
                    )
                )

            }
            // Every path reaches this general insert, whether or not a typed record was stored.
            database?.mediaDao()?.insertFileData(mData)
            // The list always holds exactly one item here, so the notification title reads as a
            // count of 1.
            var newFiles = ArrayList<FileData>()
            newFiles.add(mData)
            // submit() loads the bitmap asynchronously. The notification is posted from the
            // listener, not from this method.
            Glide.with(context!!)
                .asBitmap()
                .load(mData.path)
                .listener(BitmapLoadListener(context,this,mData,newFiles))
                .submit()

        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * Carries the receiver, file and list into Glide's callbacks so the notification can be posted
     * once the thumbnail outcome is known.
     */
    class BitmapLoadListener(private val context: Context, private val receiver: MediaScannerReceiver, private val data: FileData,
                             private val newFiles: ArrayList<FileData>): RequestListener<Bitmap>{
        override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            receiver.showNewFilesNotification(context,data,newFiles,resource)
            // Returning true tells Glide the resource was handled, so the request's target is not
            // given it.
            return true
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
            try {
                // On failure the app launcher icon serves as the large icon. If converting it
                // throws, the notification is posted with no large icon.
                var bitmap =
                    ContextCompat.getDrawable(context, R.mipmap.ic_launcher)?.toBitmap()
                receiver.showNewFilesNotification(context,data,newFiles,bitmap)
            }catch (e:Exception){
                receiver.showNewFilesNotification(context,data,newFiles,null)
            }
            // Returning false lets Glide carry on with its normal failure handling after the
            // notification is posted.
            return false
        }
    }
    fun showNewFilesNotification(context: Context?,fileData: FileData,newFiles:ArrayList<FileData>, bitmap: Bitmap?) {
        // From Android 8 a notification needs a channel, so the channel is created before every
        // post.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val channel = NotificationChannel(channelId,channelId,
                NotificationManager.IMPORTANCE_DEFAULT)
            val manager = context?.getSystemService(NotificationManager::class.java)
            manager?.createNotificationChannel(channel)
        }
        val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var title:String
        // Both branches build the same text: the list size followed by the new-file string, for
        // example "1 " plus that string.
        title =if(newFiles.size>1){
            "${newFiles.size} ${context!!.getString(R.string.new_file_added)}"
        }else{
            "${newFiles.size.toString()} ${context!!.getString(R.string.new_file_added)}"
        }
        // Reverses the caller's list in place, which changes the order of the inbox lines below.
        Collections.reverse(newFiles)
        val notificationIntent  = Intent(context,SplashActivity::class.java)
        notificationIntent.let {
            // SplashActivity receives the newest file's path and a flag showing it was opened from
            // this notification.
            it.putExtra("newFileAdded",fileData.path)
            it.putExtra("notification", true)
            it.addCategory(Intent.CATEGORY_LAUNCHER)
            it.flags=Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each post replaces
        // the extras of the one before. From Android 12 a mutability flag must be given.
        val contentIntent: PendingIntent =
            PendingIntent.getActivity( context,  0, notificationIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT)
        val inbox = NotificationCompat.InboxStyle()
        inbox.setBigContentTitle(title)// Overrides ContentTitle in the big form of the template.
        for (i in 0 until newFiles.size) {
            if(i<5){
                File(newFiles[i].path).name?.let { inbox.addLine(it) }
            }
            else if(i==5){
                inbox.addLine("more...")
            }
        }
        val mBuilder =
            NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setStyle(inbox)
                .setLargeIcon(bitmap)
                .setContentText(fileData.name)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)

        val notificationM: Notification = mBuilder.build()
        // The id is fixed at 11, so each new notification replaces the one still showing instead
        // of adding another.
        notificationManager.notify(11, notificationM)
    }
}
