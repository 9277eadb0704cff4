/*
 * Stand-in: a Material text-field end-icon helper under a shrunk name that no published jar has
 * (a library piece inside the app's click handler). It does nothing.
 */
package com.google.android.material.textfield

class m_2 {
    /** Refreshes the end icon. */
    fun u() {}
}
