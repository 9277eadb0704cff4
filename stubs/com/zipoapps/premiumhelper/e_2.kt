/* Stand-in: PremiumHelper under a second shrunk name (see stubs/com/zipoapps/premiumhelper/PremiumHelper.kt). */
package com.zipoapps.premiumhelper

class e_2 {
    class a_2 {
        companion object {
            @JvmStatic
            fun a(): PremiumHelper = PremiumHelper.getInstance()
        }
    }

    companion object {
        @JvmField
        val C = PremiumHelper.C

        @JvmStatic
        fun a(): PremiumHelper = PremiumHelper.getInstance()
    }
}
