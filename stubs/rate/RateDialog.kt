/* Stand-in for the PremiumHelper SDK's rate-dialog settings (see stubs/com/zipoapps/premiumhelper/PremiumHelper.kt). */
package rate

class RateDialogStyle(
    val buttonColor: Int,
    val backgroundColor: Int?,
    val textColor: Int?,
    val starColor: Int?,
    val buttonTextColor: Int?,
    val disabledButtonColor: Int?
)

class SupportEmails(val email: String, val vipEmail: String)
