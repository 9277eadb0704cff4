package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds a tabbed screen: a TabLayout, a ViewPager2 and a fragment container. The nested bindings
 * videoItem and pagerContainer come in already built. pagerContainer is a DialogCompressBinding,
 * not a view.
 */
public final class TabsBinding {
    public final ViewPager2 viewPager;
    public final VideoItemBinding videoItem;
    public final ConstraintLayout rootLayout;
    public final DialogCompressBinding pagerContainer;
    public final ConstraintLayout contentRoot;
    public final FrameLayout fragmentContainer;
    public final TabLayout tabLayout;
    public final View divider;

    public TabsBinding(ConstraintLayout rootLayout, View divider,
            ConstraintLayout contentRoot, FrameLayout fragmentContainer,
            VideoItemBinding videoItem, TabLayout tabLayout,
            DialogCompressBinding pagerContainer, ViewPager2 viewPager) {
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.contentRoot = contentRoot;
        this.fragmentContainer = fragmentContainer;
        this.videoItem = videoItem;
        this.tabLayout = tabLayout;
        this.pagerContainer = pagerContainer;
        this.viewPager = viewPager;
    }
}
