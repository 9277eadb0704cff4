/*
 * Defines a Listener whose start and stop hooks do nothing, plus static helpers. Most helpers
 * append strings, numbers or chars to a new or caller-supplied StringBuilder. Some then hand the
 * text to a logger.
 */
package androidx.activity

import android.os.Bundle
import com.applovin.impl.mediation.g_2
import com.applovin.impl.sdk.y_2
import events.Listener
import functions.CharMapper
import org.json.JSONObject
import util.Logger

class b_2 : Listener {
    override fun onStart() { }
    override fun onStop() { }

    companion object {
        @JvmStatic
        fun c(sequence: CharSequence, index: Int, mapper: CharMapper): Any? {
            // Maps only the char at index, which must lie in 0 until sequence.length or indexing
            // throws.
            return mapper.invoke(sequence[index])
        }

        @JvmStatic
        fun d(s: String, i: Int): String {
            return StringBuilder(s).append(i).toString()
        }

        @JvmStatic
        fun e(s: String, s1: String, s2: Char): String {
            return StringBuilder(s).append(s1).append(s2).toString()
        }

        @JvmStatic
        fun f(s: String, s1: String, s2: String): String {
            // For example f("a", "b", "c") returns "abc".
            return s + s1 + s2
        }

        @JvmStatic
        fun g(builder: StringBuilder, num: Int, ch: Char): String {
            // Mutates the caller's builder before returning its text; BackEventCompat.toString
            // uses this to add swipeEdge and '}'.
            builder.append(num)
            builder.append(ch)
            return builder.toString()
        }

        @JvmStatic
        fun k(builder: StringBuilder, s1: String, s2: String, s3: String, s4: String) {
            // Appends the four strings in argument order and returns nothing, so the caller keeps
            // using the same builder.
            builder.append(s1); builder.append(s2); builder.append(s3); builder.append(s4)
        }

        @JvmStatic
        fun h(adapter: g_2, builder: StringBuilder, s1: String, bundle: Bundle, logger: y_2, s2: String) {
            // The builder collects the value from g_2.b, then s1, then the Bundle's string form,
            // in that order, before s2 is used as the first argument to logger.c.
            builder.append(g_2.b(adapter))
            builder.append(s1)
            builder.append(bundle)
            logger.c(s2, builder.toString())
        }

        @JvmStatic
        fun i(s: String, i: Int, s1: String) {
            // The tag s1 goes first and the message is s followed by i.
            Logger.log(s1, StringBuilder(s).append(i).toString())
        }

        @JvmStatic
        fun j(s: String, s1: String, obj: JSONObject, s2: String, c: callbacks.Callback, s3: String) {
        }
    }
}
