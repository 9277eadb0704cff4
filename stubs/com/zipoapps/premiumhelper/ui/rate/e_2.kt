/* Stand-in for the PremiumHelper SDK's rate-dialog modes (see stubs/com/zipoapps/premiumhelper/PremiumHelper.kt). */
package com.zipoapps.premiumhelper.ui.rate

class e_2 {
    enum class b_2 { VALIDATE_INTENT, THUMBS_UP }
}
