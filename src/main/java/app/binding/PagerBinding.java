/*
 * Holds a pager screen's views in public final fields: a ViewPager, an image, a caption, a
 * constraint Group and four ConstraintLayout containers. It has no inflate, bind or getRoot, so
 * callers supply every view.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

public final class PagerBinding {
    public final ConstraintLayout rootLayout;
    public final ConstraintLayout leftRoot;
    public final ConstraintLayout footerRoot;
    public final Group groupView;
    public final ImageView imageView;
    public final TextView captionTV;
    public final ConstraintLayout rightRoot;
    public final ViewPager viewPager;

    // The root view is accepted but not kept.
    public PagerBinding(ConstraintLayout rootView, ConstraintLayout rootLayout,
            Group groupView, ImageView imageView, ViewPager viewPager,
            ConstraintLayout leftRoot, ConstraintLayout rightRoot,
            TextView captionTV, ConstraintLayout footerRoot) {
        // rootLayout takes the second argument. leftRoot, rightRoot and footerRoot are also
        // ConstraintLayout, so their positions must not be swapped.
        this.rootLayout = rootLayout;
        this.groupView = groupView;
        this.imageView = imageView;
        this.viewPager = viewPager;
        this.leftRoot = leftRoot;
        this.rightRoot = rightRoot;
        this.captionTV = captionTV;
        this.footerRoot = footerRoot;
    }
}
