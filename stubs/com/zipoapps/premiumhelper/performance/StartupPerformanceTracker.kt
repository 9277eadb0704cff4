/* Stand-in for the PremiumHelper SDK's start-up timer (see stubs/com/zipoapps/premiumhelper/PremiumHelper.kt). */
package com.zipoapps.premiumhelper.performance

class StartupPerformanceTracker {
    class StartupData {
        private var phStart = 0L

        fun setPhStartTimestamp(time: Long) {
            phStart = time
        }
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
