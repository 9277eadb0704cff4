/*
 * Collects notification fields in mutable properties and turns them into an Android Notification
 * through NotificationCompat.Builder when build is called. Title text can be cut to a maximum
 * length on the way in. Extra flag bits build up in a private mask. Sound settings placed on the
 * raw notification field are copied onto the built result. AudioAttributesHelper offers the
 * AudioAttributes.Builder steps as static calls.
 */
package app.compat

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.media.AudioAttributes
import androidx.core.app.NotificationCompat

/**
 * A NotificationCompat.Builder filled through properties: icon, sound, stream type and audio
 * attributes go on [notification], the rest on the properties below; [build] makes the
 * notification from them with NotificationCompat.
 */
class NotificationBuilder(private val context: Context, private val channelId: String) {
    /** Carries icon, sound, audioStreamType and audioAttributes into [build]. */
    val notification = Notification()
    var contentTitle: CharSequence? = null
    var contentText: CharSequence? = null
    var contentIntent: PendingIntent? = null
    var groupKey: String? = null
    var groupSummary = false
    var priority = NotificationCompat.PRIORITY_DEFAULT
    private var flags = 0
    private var style: NotificationCompat.Style? = null

    /**
     * Goes through limitCharSequenceLength, so a title over 5120 characters is cut; assigning
     * contentTitle directly skips that cut.
     */
    fun setContentTitle(title: CharSequence?) = apply { contentTitle = limitCharSequenceLength(title) }

    /** Sets or clears a Notification.FLAG_* bit of the built notification. */
    fun setFlag(mask: Int, value: Boolean) {
        // Example: with flags 0b01, setFlag(0b10, true) gives 0b11, and setFlag(0b01, false) then
        // gives 0b10.
        flags = if (value) flags or mask else flags and mask.inv()
    }

    fun setStyle(style: NotificationCompat.Style?) = apply { this.style = style }

    @Suppress("DEPRECATION")
    fun build(): Notification {
        val built = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(notification.icon)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setContentIntent(contentIntent)
            .setGroup(groupKey)
            .setGroupSummary(groupSummary)
            .setPriority(priority)
            .setStyle(style)
            .build()
        // OR-ing keeps the flags NotificationCompat already set and adds the ones from setFlag, so
        // a bit cleared through setFlag cannot remove a flag the builder set itself.
        built.flags = built.flags or flags
        // Sound, stream type and attributes are copied only when a sound was set; otherwise the
        // built notification keeps what NotificationCompat gave it.
        if (notification.sound != null) {
            built.sound = notification.sound
            built.audioStreamType = notification.audioStreamType
            built.audioAttributes = notification.audioAttributes
        }
        return built
    }

    companion object {
        private const val MAX_CHARSEQUENCE_LENGTH = 5 * 1024

        /** Cuts texts longer than NotificationCompat keeps (5120 chars). */
        @JvmStatic
        fun limitCharSequenceLength(text: CharSequence?): CharSequence? =
            if (text != null && text.length > MAX_CHARSEQUENCE_LENGTH) text.subSequence(0, MAX_CHARSEQUENCE_LENGTH) else text
    }

    /** AudioAttributes.Builder steps in call form. */
    object AudioAttributesHelper {
        @JvmStatic
        fun createBuilder(): AudioAttributes.Builder = AudioAttributes.Builder()

        @JvmStatic
        fun setContentType(builder: AudioAttributes.Builder, contentType: Int): AudioAttributes.Builder =
            builder.setContentType(contentType)

        @JvmStatic
        fun setUsage(builder: AudioAttributes.Builder, usage: Int): AudioAttributes.Builder = builder.setUsage(usage)

        @JvmStatic
        fun build(builder: AudioAttributes.Builder): AudioAttributes = builder.build()
    }
}
