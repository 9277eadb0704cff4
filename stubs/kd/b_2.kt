/* Stand-in: a library helper under a shrunk name that no published jar has (see stubs/pe/k_2.kt). */
package kd

import pe.k_2

object b_2 {
    /** Prepares [popup] for its field [anchor] before it shows; nothing to prepare here. */
    @JvmStatic
    fun u(popup: k_2, anchor: Any) {}
}
