/*
 * A pager view that keeps its parent class's touch interception but reports its own touches as
 * unconsumed, so they fall through to views beneath.
 */
package com.example.hazelfilemanager.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public final class CustomViewPager extends SmartViewPager {
    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return super.onInterceptTouchEvent(motionEvent);
    }

    // The pager still handles the touch, but never reports it as consumed.
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        super.onTouchEvent(motionEvent);
        // A false result on ACTION_DOWN stops later events of that gesture reaching this view
        // through normal dispatch.
        return false;
    }
}
