/*
 * Pairs a decoder selector, which passes its query straight to MediaCodecUtil.e, with a listener
 * event that calls onEvent on the session it receives. The companion holds separate static helpers
 * that share no state: a and b add Disposable subscriptions to a SubscriptionHolder and close
 * them, and the rest build time-based values, strings, spans and tracker messages.
 */
package com.applovin.exoplayer2.i.a

import android.text.SpannableStringBuilder
import android.text.style.StyleSpan

import com.applovin.impl.sdk.c.b_2
import com.applovin.impl.sdk.y_2
import com.applovin.mediation.MaxAdListener
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.q_2
import com.google.android.gms.measurement.internal.zzfy

import div.Div

import java.util.concurrent.TimeUnit

import listeners.ListenerNotifier

import org.json.JSONObject

import results.ResultData
import results.ResultSource

import runtime.Disposable
import runtime.Loader

import session.Session

import subscription.SubscriptionHolder

import text.StringWrapper

// Decoder selector and listener event; the constructor arguments are not kept.
class e_2(callback: Session.SessionCallback, player: q_2, kind: Int) : com.google.android.exoplayer2.mediacodec.e_2, ListenerNotifier.Event {
    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun getDecoderInfos(mimeType: String?, requiresSecureDecoder: Boolean, requiresTunnelingDecoder: Boolean): List<*> {
        // The result and any DecoderQueryException come straight from MediaCodecUtil.e, called
        // with the same three arguments in the same order.
        return MediaCodecUtil.e(mimeType, requiresSecureDecoder, requiresTunnelingDecoder)
    }
    /**
     * A null or non-Session argument makes the cast throw before onEvent runs.
     */
    override fun invoke(session: Any?) { (session as Session).onEvent() }

    companion object {
        @JvmStatic
        fun a(subscriptions: SubscriptionHolder, subscription: Disposable?) {
            // Null and the Disposable.NONE sentinel (compared by identity) are skipped; no
            // duplicate check is made here.
            if (subscription != null && subscription !== Disposable.NONE) {
                subscriptions.subscriptions.add(subscription)
            }
        }

        @JvmStatic
        fun b(subscriptions: SubscriptionHolder) {
            // Each subscription is closed, then the list is cleared so a later call does not close
            // them again; if one close throws, clear is not reached and the list stays as it was.
            for (subscription in subscriptions.subscriptions) {
                subscription.close()
            }
            subscriptions.subscriptions.clear()
        }

        @JvmStatic
        fun c(div: Div, callBack: Loader.Callback) {
            // Nothing to do.
        }

        @JvmStatic
        fun d(unit: TimeUnit, duration: Long, base: String): b_2 {
            // TimeUnit.toMillis saturates at Long.MAX_VALUE rather than overflowing; for example
            // SECONDS with 5 gives 5000 for b_2.a.
            return b_2.a(base, unit.toMillis(duration))
        }

        @JvmStatic
        fun e(url: String, body: String, data: String): StringWrapper {
            StringWrapper(url)
            StringWrapper(body)
            return StringWrapper(data)
        }

        @JvmStatic
        fun f(value: String?): StringBuilder {
            // StringBuilder.append with a null String adds the four letters "null", so a null
            // value never yields an empty builder.
            return StringBuilder().append(value)
        }

        @JvmStatic
        fun g(button: ResultSource, positionLabel: String, message: JSONObject, status: String): ResultData {
            return button.create()
        }

        @JvmStatic
        fun h(style: Int, builder: SpannableStringBuilder, start: Int, end: Int, flags: Int) {
            // start and end must satisfy 0 <= start <= end <= builder.length, or
            // SpannableStringBuilder.setSpan throws IndexOutOfBoundsException.
            builder.setSpan(StyleSpan(style), start, end, flags)
        }

        @JvmStatic
        fun i(measurement: zzfy, message: String) {
            measurement.zzay().zzd().zza(message)
        }

        @JvmStatic
        fun j(builder: StringBuilder, listener: MaxAdListener, tracker: y_2, event: String) {
            // Appends the listener's toString() to the caller's builder, which is changed in
            // place, then passes the builder's whole text to tracker.b along with event.
            builder.append(listener)
            tracker.b(event, builder.toString())
        }
    }
}
