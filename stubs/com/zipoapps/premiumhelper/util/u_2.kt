/* Stand-in for the PremiumHelper SDK's start-up result (see stubs/com/zipoapps/premiumhelper/PremiumHelper.kt). */
package com.zipoapps.premiumhelper.util

class u_2<T>(val value: T)
