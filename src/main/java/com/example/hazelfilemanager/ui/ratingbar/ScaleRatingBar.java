/*
 * A rating bar that, on each rating change, empties the stars above the rating immediately and
 * schedules an update runnable for each remaining star on a lazily created Handler. Each call
 * first cancels any runnables still queued under the shared token.
 */
package com.example.hazelfilemanager.ui.ratingbar;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;

import java.util.Iterator;

import ratingbase.StarUpdateRunnable;
import ratingbase.StarView;

public class ScaleRatingBar extends ratingbase.BaseRatingBar {
    @Override
    public final void setRating(float rating) {
        // Cancelling first keeps updates from an earlier call from landing after this call's.
        if (pendingRunnable != null) {
            handler.removeCallbacksAndMessages(runnableToken);
        }
        // Stars above the rating are emptied at once; the rest are updated shortly after.
        Iterator<StarView> it = starViews.iterator();
        while (it.hasNext()) {
            StarView next = it.next();
            int intValue = ((Integer) next.getTag()).intValue();
            double ceil = Math.ceil(rating);
            // For example, rating 2.5 gives ceil 3, so stars tagged 4 and 5 are emptied and stars
            // 1 to 3 are scheduled.
            if (intValue > ceil) {
                next.setEmpty();
            } else {
                StarUpdateRunnable runnable = new StarUpdateRunnable(this, intValue, ceil, next, rating);
                pendingRunnable = runnable;
                if (handler == null) {
                    handler = new Handler();
                }
                long uptimeMillis = SystemClock.uptimeMillis() + 15;
                handler.postAtTime(runnable, runnableToken, uptimeMillis);
            }
        }
    }

    public ScaleRatingBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
