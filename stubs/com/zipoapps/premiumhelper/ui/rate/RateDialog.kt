/* Stand-in for the PremiumHelper SDK's rate dialog (see stubs/com/zipoapps/premiumhelper/PremiumHelper.kt). */
package com.zipoapps.premiumhelper.ui.rate

import androidx.fragment.app.DialogFragment

class RateDialog : DialogFragment()
