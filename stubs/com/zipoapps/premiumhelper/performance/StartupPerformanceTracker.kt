/* Stand-in for the PremiumHelper SDK's start-up timer (see stubs/com/zipoapps/premiumhelper/PremiumHelper.kt). */
package com.zipoapps.premiumhelper.performance

class StartupPerformanceTracker {
    class StartupData {
        var phStartTimestamp = 0L
    }

    @JvmField
    var a: StartupData? = StartupData()

    class a_2 {
        companion object {
            private val tracker = StartupPerformanceTracker()

            @JvmStatic
            fun a() = tracker
        }
    }
}
