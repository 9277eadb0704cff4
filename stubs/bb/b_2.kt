/* Stand-in for the ad consent SDK's form-dismissed listener (see stubs/com/google/android/gms/internal/consent_sdk/zza.kt). */
package bb

class b_2 {
    /** Told when the privacy-options form closed; [error] is null when it closed normally. */
    interface a_2 {
        fun a(error: e_2?)
    }
}
