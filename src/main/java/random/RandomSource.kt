/*
 * Draws uniform integers in a half-open range using nextBits and nextInt. DefaultRandom is a
 * shared instance that forwards every call to one RandomBase, chosen once at class load.
 */
package random

import platform.PlatformVersion
import platformrandom.PlatformRandom
import java.io.Serializable

abstract class RandomSource {
    abstract fun nextBits(bitCount: Int): Int

    abstract fun nextInt(): Int

    abstract fun nextIntUntil(until: Int): Int

    open fun nextIntRange(from: Int, until: Int): Int {
        if (until <= from) {
            throw IllegalArgumentException("Random range is empty: [$from, $until).")
        }
        val n = until - from

        // n equals Int.MIN_VALUE only when the range holds exactly 2^31 values; that is a power of
        // two, so 31 bits are drawn. Example: from=3 and until=11 give n=8, so nextBits(3) yields
        // 0..7 and the result is 3..10.
        return if (n > 0 || n == Int.MIN_VALUE) {
            if ( (n and -n) == n) { // n is a power of 2
                val bits = nextBits(31 - n.countLeadingZeroBits())
                from + bits
            } else {
                var v: Int
                do {
                    val bits = nextInt() ushr 1
                    v = bits.rem(n)
                } while (bits - v + (n - 1) < 0)
                from + v
            }
        } else {
            // Range_Size is greater than Integer.MAX_VALUE
            var rnd: Int
            // The range spans more than half of all Int values, so each draw is accepted with a
            // probability above one half.
            do {
                rnd = nextInt()
            } while (rnd < from || rnd >= until)

            rnd
        }
    }


    /**
     * Shared instance that forwards every call to [defaultPlatformRandom].
     */
    class DefaultRandom(@Suppress("UNUSED_PARAMETER") marker: Int): RandomSource(), Serializable {

        override fun nextBits(bitCount: Int): Int = defaultPlatformRandom.nextBits(bitCount)

        /**
         * Returns the next random [Int] number from the number sequence.
         */
        override fun nextInt(): Int = defaultPlatformRandom.nextInt()

        override fun nextIntUntil(until: Int): Int =  defaultPlatformRandom.nextIntUntil(until)

        override fun nextIntRange(from: Int, until: Int): Int =  defaultPlatformRandom.nextIntRange(from, until)
    }

    companion object {
        val DEFAULT: DefaultRandom = DefaultRandom(0)

        // Unknown SDK level or 34 and above use PlatformRandom, older levels use LocalRandom.
        val defaultPlatformRandom: RandomBase = run {
            val sdkVersion = PlatformVersion.Holder.sdkVersion
            if (sdkVersion == null || sdkVersion >= 34) PlatformRandom() else LocalRandom()
        }
    }


}
