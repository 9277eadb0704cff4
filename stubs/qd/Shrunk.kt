/*
 * Stand-ins: ad-SDK internals under shrunk names that no published jar has (library pieces inside
 * the app's click handlers). No ad SDK runs, so they hold state and run the given action only.
 */
package qd

/** Runs [d] when its view is tapped. */
class a_2(@JvmField val d: () -> Unit)

/** The state of a debug panel: [g] is copied and changed by [l_2.a]. */
class Controller(@JvmField var g: l_2) {
    fun a(state: l_2) {
        g = state
    }
}

class i_2(@JvmField val d: Controller)

data class l_2(val expanded: Boolean, val first: Int, val second: Int, val text: String?, val extra: Any?) {
    companion object {
        @JvmStatic
        fun a(state: l_2, expanded: Boolean, first: Int, second: Int, text: String?, extra: Any?, mask: Int) =
            state.copy(expanded = expanded)
    }
}
