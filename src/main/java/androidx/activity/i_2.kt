/*
 * Defines a Consumer that casts each value it gets to Session and calls onUpdate, plus stateless
 * static helpers. The helpers combine hashes, join strings, fill a map, return a one-entry service
 * iterator, forward log text and run a lowercase match.
 */
package androidx.activity

import analytics.Session
import com.applovin.exoplayer2.l.q_2
import com.applovin.mediation.adapters.GoogleAdManagerMediationAdapter
import com.google.android.gms.internal.ads.zzea
import providers.DefaultServiceEntry
import services.ServiceLoaderEntry
import util.Consumers
import java.util.Arrays
import java.util.HashMap
import java.util.Locale
import java.util.ServiceConfigurationError

class i_2(i: Int, l: Long, callback: Session.SessionCallback) : Consumers.Consumer {
    /**
     * Any value that is not a Session throws ClassCastException here.
     */
    override fun invoke(it: Any?) { (it as Session).onUpdate() }

    companion object {
        @JvmStatic
        fun a(s: String, i: Int, i1: Int): Int {
            // For s = "a", i = 1 and i1 = 31, the result is (97+1)*31 = 3038, wrapping on Int
            // overflow.
            return (s.hashCode() + i) * i1
        }

        @JvmStatic
        fun b(s: String, c: Class<*>): String {
            // Appending a Class uses its toString, so the text reads like "class com.x.Y" or
            // "interface com.x.Y".
            return StringBuilder(s).append(c).toString()
        }

        @JvmStatic
        fun c(s: String, s1: String): String {
            return StringBuilder(s).append(s1).toString()
        }

        @JvmStatic
        fun d(s: String, i: Int, s1: String, i1: Int, s2: String): StringBuilder {
            return StringBuilder(s).append(i).append(s1).append(i1).append(s2)
        }

        @JvmStatic
        fun e(): Iterator<ServiceLoaderEntry> {
            try {
                // Always yields exactly one DefaultServiceEntry, and any Throwable while building
                // it becomes a ServiceConfigurationError that keeps the message and cause.
                return Arrays.asList(*arrayOf<ServiceLoaderEntry>(DefaultServiceEntry())).iterator()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
        }

        @JvmStatic
        fun f(
            first: Int, map: HashMap<String, Int>,
            k1: String, i1: Int, k2: String, i2: Int,
            k3: String, i3: Int, k4: String
        ) {
            // Keys and values are offset: k1 gets first, k2 gets i1, k3 gets i2, k4 gets i3, and a
            // repeated key keeps only the last value put.
            map.put(k1, first)
            map.put(k2, i1)
            map.put(k3, i2)
            map.put(k4, i3)
        }

        @JvmStatic
        fun g(s: String, s1: String, s2: String) {
            // s2 is the first argument to q_2.c, and s and s1 joined are the second.
            q_2.c(s2, StringBuilder(s).append(s1).toString())
        }

        @JvmStatic
        fun h(builder: StringBuilder, s: String, adapter: GoogleAdManagerMediationAdapter) {
            // Appends to the caller's builder, then logs everything in it, including text added
            // before this call.
            builder.append(s)
            adapter.log(builder.toString())
        }

        @JvmStatic
        fun i(localeMessage: String, original: String, resultMessage: String, query: String): Boolean {
            // Lowercasing uses the device's default locale, so results can differ by locale; for
            // example, Turkish maps "I" to a dotless i.
            val lower = original.lowercase(Locale.getDefault())
            return lower.g(query)
        }

        @JvmStatic
        fun j(arg1: String, arg2: String, arg3: String) {
            // The text is arg2 followed by arg1, which is the reverse of their parameter order,
            // and arg3 is passed first.
            zzea.zzf(arg3, arg2 + arg1)
        }
    }
}
