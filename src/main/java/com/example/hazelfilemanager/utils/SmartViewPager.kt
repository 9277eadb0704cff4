/*
 * Wraps ViewPager so that one flag decides whether it reacts to touches; both touch entry points
 * check the flag before delegating to ViewPager.
 */
package com.example.hazelfilemanager.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose swiping can be switched off: after `setUserIntercept(false)` it neither
 * intercepts nor handles touches, so pages change only through setCurrentItem.
 */
open class SmartViewPager(context: Context, attributeSet: AttributeSet?) : ViewPager(context, attributeSet) {
    private var userIntercept = true

    /** true lets the user swipe between pages; false leaves every touch to the pages. */
    fun setUserIntercept(enabled: Boolean) {
        userIntercept = enabled
    }

    /**
     * With the flag false, the && short-circuits, so ViewPager never sees the event and the pages
     * get every touch.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        userIntercept && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean =
        userIntercept && super.onTouchEvent(ev)
}
