/*
 * Gathers flow, update-type and JSON helpers around an ISO-8601 duration parser and the Duration
 * builders it uses. parseIsoDuration walks the string once and sums one Duration per
 * number-and-unit pair, built with durationOfLong or, for fractional seconds, durationOfLong plus
 * durationOfDouble. Each builder tests its input against a range and builds from nanoseconds
 * inside it and from clamped milliseconds outside it. durationOfInt and durationOfMillis reuse
 * those same paths.
 */
package app.time

import app.common.NamedToken
import app.keys.CacheKey
import app.update.UpdateMode
import app.writers.CacheWriter
import com.google.android.play.core.install.model.AppUpdateType
import java.io.File
import kotlin.math.roundToLong
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.time.toTimeUnit
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import org.json.JSONArray

object DurationHelper: FileCache {

    var appUpdateManager: com.google.android.play.core.appupdate.b_2? = null
    override fun put(context: CacheKey, preferenceFile: CacheWriter) {

    }

    override fun get(file: CacheKey): File? {
       return null
    }

    /** Creates a shared flow with the given replay size and buffer overflow strategy. */
    fun <OperationLog> createSharedFlow(replay: Int = 0, onBufferOverflow: BufferOverflow =  BufferOverflow.SUSPEND): MutableSharedFlow<OperationLog> {
        require(replay >= 0) { "replay cannot be negative, but was $replay" }
        // With extraBufferCapacity fixed at 0, a non-SUSPEND strategy needs replay above 0, so
        // replay 0 with DROP_OLDEST throws here.
        require(replay > 0 || onBufferOverflow == BufferOverflow.SUSPEND) {
            "replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy $onBufferOverflow"
        }
        return MutableSharedFlow(replay, 0, onBufferOverflow)
    }

    fun createChannel(): Mutex{
        return Mutex(false)
    }

    /** Maps an update type to the Play update type; a normal update gives null. */
    fun updatePriorityOf(userPriority: String): Int? {
       // FORCE and IMMEDIATE both give IMMEDIATE, and a string matching none of the four types
       // gives FLEXIBLE, not null.
       return when (userPriority){
           UpdateMode.FORCE.type,UpdateMode.IMMEDIATE.type -> AppUpdateType.IMMEDIATE
           UpdateMode.FLEXIBLE.type -> AppUpdateType.FLEXIBLE
           UpdateMode.NORMAL.type -> null
          else -> AppUpdateType.FLEXIBLE
        }
    }

    fun transformJsonArray(jsonArray: JSONArray, transform: (MutableList<Any>) -> Unit): JSONArray {
        // Elements go by index into a new list, so the transform can add, remove or reorder
        // entries without changing jsonArray; a fresh JSONArray is built from the edited list.
        val listContent = jsonArray.run {
            MutableList(length(), this::get)
        }
        transform(listContent)
        return JSONArray(listContent)
    }

    /** Parses an ISO-8601 duration such as "PT1H30M" or "-P2DT3.5S". */
    fun parseIsoDuration(str: String): Duration {
        var i = 0
        var len = str.length
        if (len == 0) {
            throw IllegalArgumentException("The string is empty")
        }
        var result = Duration.ZERO
        val startSign: Char = str.get(0)
        val hasSign = startSign == '+' || startSign == '-'
        val isNegative = hasSign && (str.first() == '-')
        // A lone sign such as "-" fails here.
        if (len <= (if (hasSign) 1 else 0)) {
            throw IllegalArgumentException("No components")
        }

        // After a sign, index 1 must hold 'P', e.g. "-P2DT3.5S" sets isNegative and checks str[1].
        i += if (hasSign) 1 else 0

        if (str[i] != 'P') {
            throw IllegalArgumentException()
        }
        i++
        if (i == len) {
            throw IllegalArgumentException()
        }

        var prevUnit: DurationUnit? = null
        var inTimeComponent = false

        while (i < len) {
            if (str[i] == 'T') {
                // A second 'T', or a 'T' ending the string as in "P1DT", throws; otherwise ++i has
                // already stepped past it.
                if (inTimeComponent || ++i == len) {
                    throw IllegalArgumentException()
                }
                inTimeComponent = true
            } else {
                var unitLength = i
                // Signs and dots count as part of the number, so "3.5" is one value; a mix like
                // "1-2" is caught later by toLong.
                while (unitLength < str.length && (('0'..'9').contains(str[unitLength]) || str[unitLength] in "+-.")) {
                    unitLength++
                }
                var value = str.substring(i, unitLength)
                if (value.isEmpty()) throw IllegalArgumentException()
                i += value.length
                // A trailing number with no unit letter, e.g. "PT5", throws here.
                val isoUnitChar = str.getOrElse(i) { throw IllegalArgumentException("Missing unit for value $value") }
                i++
                val unit =
                    if (!inTimeComponent) {
                        // Before 'T' only days are accepted, so "P1W" or "P1Y" throws.
                        if (isoUnitChar == 'D') {
                            DurationUnit.DAYS
                        } else {
                            throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $isoUnitChar")
                        }

                    } else {
                        when (isoUnitChar) {
                            'H' -> DurationUnit.HOURS
                            'M' -> DurationUnit.MINUTES
                            'S' -> DurationUnit.SECONDS
                            else -> throw IllegalArgumentException("Invalid duration ISO time unit: $isoUnitChar")
                        }
                    }
                // Components must come in strictly decreasing unit order
                run parseValueAndAssignToResult@{
                    // DurationUnit runs from NANOSECONDS up to DAYS, so each unit must be smaller
                    // than the one before; "PT30M1H" or a repeated "PT1H2H" fails.
                    require(prevUnit == null || prevUnit!!.compareTo(unit) > 0) {
                        "Unexpected order of duration components"
                    }
                    prevUnit = unit
                    val dotIndex = value.indexOf('.')
                    // Only seconds take a fraction: "3.5" splits into "3" and ".5", added as 3 s
                    // plus 0.5 s. A leading dot, or a dot in another unit, falls to
                    // parseLongOrMax, whose toLong throws.
                    if (unit == DurationUnit.SECONDS && dotIndex > 0) {
                        val whole = value.substring(0, dotIndex)
                        result += durationOfLong(parseLongOrMax(whole), unit)
                        val fractional = value.substring(dotIndex)
                        result += durationOfDouble(fractional.toDouble(), unit)
                        return@parseValueAndAssignToResult
                    }
                    val longValue = parseLongOrMax(value)
                    result = result + durationOfLong(longValue, unit)
                    return@parseValueAndAssignToResult
                }
            }
        }
        // The sign applies to the whole sum, so "-P2DT3.5S" gives minus 2 days 3.5 seconds.
        result = if (isNegative) -result else result

        return result
    }

    fun durationOfLong(longValue: Long, unit: DurationUnit): Duration {
        // The bound is the constant passed through d_2.A with NANOSECONDS and unit; values inside
        // it also go through d_2.A to durationOfNanos.
        val maxNsInUnit = com.google.android.play.core.appupdate.d_2.A(4611686018426999999L,DurationUnit.NANOSECONDS,unit)
        return if (longValue in  -maxNsInUnit..maxNsInUnit) {
            durationOfNanos(com.google.android.play.core.appupdate.d_2.A(longValue, unit, DurationUnit.NANOSECONDS))
        } else {
            // TimeUnit.convert saturates at Long.MIN_VALUE or Long.MAX_VALUE on overflow; the
            // result is then clamped before toRangedDuration.
            val millis: Long = DurationUnit.MILLISECONDS.toTimeUnit().convert(longValue, unit.toTimeUnit())
            toRangedDuration(millis.coerceIn(-4611686018427387903L, 4611686018427387903L))
        }
    }


    /** Parses a whole number; an all-digit value longer than 16 digits saturates to Long.MIN_VALUE or Long.MAX_VALUE. */
    fun parseLongOrMax(value: String): Long {
        val len = value.length
        val firstDigitIndex = if (len > 0 && value[0] in "+-") 1 else 0 // skip a leading sign
        // Over 16 characters after the sign, an all-digit value skips toLong and saturates: 17
        // nines gives Long.MAX_VALUE, and with a leading '-', Long.MIN_VALUE.
        if (len - firstDigitIndex > 16) {
            var allDigits = true
            for (i in firstDigitIndex..value.lastIndex) {
                if (value[i] !in '0'..'9') {
                    allDigits = false
                    break
                }
            }
            if (allDigits) return if (value[0] == '-') Long.MIN_VALUE else Long.MAX_VALUE
        }

        // Whatever toLong rejects throws NumberFormatException, a subclass of
        // IllegalArgumentException, which parseIsoDuration passes on.
        val v = if (value.startsWith("+")) {
            value.drop(1)
        } else {
            value
        }
        return v.toLong()
    }

    fun durationOfDouble(value: Double, unit: DurationUnit): Duration {
        val valueInNs = com.google.android.play.core.appupdate.d_2.z(value, unit, DurationUnit.NANOSECONDS)
        // NaN gets its own message here before roundToLong could reject it.
        if (valueInNs.isNaN()) {
            throw IllegalArgumentException("Duration value cannot be NaN.")
        }
        val nanos = valueInNs.roundToLong()
        // Rounded nanos inside the range build directly; larger values are recomputed through
        // d_2.z with MILLISECONDS and go to durationOfMillis.
        return if (nanos in -4611686018426999999L..4611686018426999999) {
            durationOfNanos(nanos)
        } else {
            val millis =
                com.google.android.play.core.appupdate.d_2.z(value, unit, DurationUnit.MILLISECONDS)
            durationOfMillis(millis.roundToLong())
        }
    }

    fun durationOfInt(intValue: Int, unit: DurationUnit): Duration {
        // Units up to SECONDS go straight through d_2.A to durationOfNanos with no range check;
        // larger units use durationOfLong.
        return if (unit <= DurationUnit.SECONDS) {
            durationOfNanos(
                com.google.android.play.core.appupdate.d_2.A(
                    intValue.toLong(),
                    unit,
                    DurationUnit.NANOSECONDS
                )
            )
        } else {
            durationOfLong(intValue.toLong(), unit)
        }
    }

    fun durationOfMillis(normalMillis: Long): Duration {
        // Inside this range the product with 1_000_000 stays within Long, e.g. 1500 ms becomes
        // 1_500_000_000 ns; outside it the value is clamped and built from milliseconds.
        return if (normalMillis in -4611686018426L..4611686018426L) {
            durationOfNanos(normalMillis * 1_000_000)
        } else {
            toRangedDuration(normalMillis.coerceIn(-4611686018427387903L, 4611686018427387903L))
        }
    }

    fun durationOfNanos(normalNanos: Long): Duration =
        normalNanos.toDuration(DurationUnit.NANOSECONDS)

    fun toRangedDuration(milis: Long): Duration = milis.toDuration(DurationUnit.MILLISECONDS)


    val conditionFalse: NamedToken = NamedToken("CONDITION_FALSE",6)
    val noOwner = NamedToken("NO_OWNER",6)

    val noValue = NamedToken("NO_VALUE",6)


}
