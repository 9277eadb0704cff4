/* Stand-in for the ad consent SDK's form error (see stubs/com/google/android/gms/internal/consent_sdk/zza.kt). */
package bb

/** [b] is the error message. */
class e_2(@JvmField val b: String?)
