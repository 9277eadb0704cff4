package app.binding;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.hazelfilemanager.utils.SmartViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds the main navigation screen: a BottomNavigationView, a SmartViewPager and a content area.
 * pagerBinding is a VideoItemBinding the caller builds.
 */
public final class MainNavBinding {
    public final LinearLayout contentRoot;
    public final BottomNavigationView bottomNav;
    public final VideoItemBinding pagerBinding;
    public final SmartViewPager viewPager;

    // The root view is accepted but not kept.
    public MainNavBinding(ConstraintLayout rootView, VideoItemBinding pagerBinding,
            LinearLayout contentRoot, BottomNavigationView bottomNav, SmartViewPager viewPager) {
        this.pagerBinding = pagerBinding;
        this.contentRoot = contentRoot;
        this.bottomNav = bottomNav;
        this.viewPager = viewPager;
    }
}
