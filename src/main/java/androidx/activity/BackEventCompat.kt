/*
 * Copies touch X and Y, progress and swipe edge out of a platform BackEvent once, at construction,
 * into read-only fields.
 */
package androidx.activity

import android.window.BackEvent

class BackEventCompat(backEvent: BackEvent) {
    val touchX: Float = a_2.a.d(backEvent)
    val touchY: Float = a_2.a.e(backEvent)
    val progress: Float = a_2.a.b(backEvent)
    val swipeEdge: Int = a_2.a.c(backEvent)

    override fun toString(): String {
        // b_2.g appends swipeEdge and the closing brace, so a string ends like "swipeEdge=1}".
        return b_2.g(
            StringBuilder("BackEventCompat{touchX=").append(touchX).append(", touchY=").append(touchY)
                .append(", progress=").append(progress).append(", swipeEdge="),
            swipeEdge, '}'
        )
    }
}
