/*
 * Inflates R.layout.activity_base_media and wires its tab bar, ViewPager2, fragment container,
 * divider and two nested bindings into final fields in one positional constructor call. The
 * lookups in inflate are not null-checked, so the plain views may end up null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;
import filemanager.files.fileexplorer.R;

/**
 * Holds a tabbed screen: a TabLayout, a ViewPager2 and a fragment container. The nested bindings
 * layoutMusic and toolbar come in already built. toolbar is a DialogCompressBinding,
 * not a view.
 */
public final class TabsBinding {
    public final ViewPager2 viewPager;
    public final VideoItemBinding layoutMusic;
    public final ConstraintLayout rootLayout;
    public final DialogCompressBinding toolbar;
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
        // layoutMusic is filled from the videoItem parameter and toolbar from pagerContainer;
        // parameter and field names differ.
        this.layoutMusic = videoItem;
        this.tabLayout = tabLayout;
        this.toolbar = pagerContainer;
        this.viewPager = viewPager;
    }

    /**
     * Returns the inflated root that inflate cast to ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /** The media screen (R.layout.activity_base_media): toolbar, tabs, pager and mini player. */
    public static TabsBinding inflate(LayoutInflater inflater) {
        // No parent and attachToRoot false, so the caller attaches the root itself.
        View root = inflater.inflate(R.layout.activity_base_media, null, false);
        // Casting a null result is legal in Java, so a missing divider, tab bar, container or
        // pager leaves a null field rather than an error. A view of another class throws
        // ClassCastException. The nested VideoItemBinding.bind, by contrast, throws when one of
        // its five children is missing.
        return new TabsBinding((ConstraintLayout) root,
                ViewBindings.findChildViewById(root, R.id.divider),
                (ConstraintLayout) ViewBindings.findChildViewById(root, R.id.contentRoot),
                (FrameLayout) ViewBindings.findChildViewById(root, R.id.fragmentContainer),
                VideoItemBinding.bind(ViewBindings.findChildViewById(root, R.id.layout_music)),
                (TabLayout) ViewBindings.findChildViewById(root, R.id.tabLayout),
                DialogCompressBinding.bind(ViewBindings.findChildViewById(root, R.id.toolbar)),
                (ViewPager2) ViewBindings.findChildViewById(root, R.id.viewPager));
    }
}
