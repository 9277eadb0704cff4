/*
 * Defines a Consumer that casts each value it gets to Session and calls onEvent, plus stateless
 * static helpers. The helpers build strings, build a BillingResult, read a binder from a Parcel
 * and forward messages to loggers or a callback.
 */
package androidx.activity

import analytics.Session
import android.os.Parcel
import callbacks.Callback
import com.android.billingclient.api.BillingResult
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.measurement.internal.zzfy
import org.json.JSONObject
import util.Consumers
import util.Logger

class a0_2(i: Int, l: Long, callback: Session.SessionCallback) : Consumers.Consumer {
    /**
     * Any value that is not a Session throws ClassCastException here.
     */
    override fun invoke(it: Any?) { (it as Session).onEvent() }

    companion object {
        @JvmStatic
        fun a(f: Float, i: Int, i1: Int): Int {
            // Combines the float's raw IEEE 754 bits with i, then multiplies, wrapping on Int
            // overflow; for f=0f, i=7, i1=31 the result is (0+7)*31 = 217.
            return ((f.toBits() + i) * i1)
        }

        @JvmStatic
        fun b(i: Int, s: String): BillingResult {
            // The response code and debug message are set on a fresh builder, so each call returns
            // a separate BillingResult.
            val builder = BillingResult.newBuilder()
            builder.setResponseCode(i)
            builder.setDebugMessage(s)
            return builder.build()
        }

        @JvmStatic
        fun c(parcel: Parcel): IObjectWrapper? {
            // The binder must be read before recycle, since the Parcel goes back to the pool and
            // the caller must not touch it after this call.
            val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
            parcel.recycle()
            return wrapper
        }

        @JvmStatic
        fun d(s: String, i: Int, s1: String, i1: Int): String {
            // For example d("w=", 3, ", h=", 4) returns "w=3, h=4".
            return StringBuilder(s).append(i).append(s1).append(i1).toString()
        }

        @JvmStatic
        fun e(s: String, i: Int, s1: String, i1: Int, s2: String): String {
            return StringBuilder(s).append(i).append(s1).append(i1).append(s2).toString()
        }

        @JvmStatic
        fun f(s: String, l: Long): String {
            return StringBuilder(s).append(l).toString()
        }

        @JvmStatic
        fun g(a: String, b: String, c: String, d: String, e: String): StringBuilder {
            // Returns the builder rather than a String so the caller can keep appending.
            return StringBuilder(a).append(b).append(c).append(d).append(e)
        }

        @JvmStatic
        fun h(service: zzfy, s: String) {
            service.zzay().zzj().zza(s)
        }

        @JvmStatic
        fun i(target: Any?, i: Int, i1: Int, i2: Int) {
            throw NullPointerException()
        }

        @JvmStatic
        fun j(s: String, s1: String, s2: String) {
            // The third argument is passed first to Logger.log, and the first two are joined as
            // the second argument.
            Logger.log(s2, StringBuilder(s).append(s1).toString())
        }

        @JvmStatic
        fun k(s: String, s1: String, obj: JSONObject, s2: String, callback: Callback, s3: String) {
            callback.call()
        }
    }
}
