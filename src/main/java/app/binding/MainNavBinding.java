/*
 * Inflates R.layout.activity_main and holds its root, content container, bottom navigation, pager
 * and a nested VideoItemBinding in public final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.hazelfilemanager.utils.SmartViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import filemanager.files.fileexplorer.R;

public final class MainNavBinding {
    public final ConstraintLayout root;
    public final LinearLayout contentRoot;
    public final BottomNavigationView bottomNav;
    public final VideoItemBinding pagerBinding;
    public final SmartViewPager viewPager;

    public MainNavBinding(ConstraintLayout rootView, VideoItemBinding pagerBinding,
            LinearLayout contentRoot, BottomNavigationView bottomNav, SmartViewPager viewPager) {
        this.root = rootView;
        this.pagerBinding = pagerBinding;
        this.contentRoot = contentRoot;
        this.bottomNav = bottomNav;
        this.viewPager = viewPager;
    }

    /** Inflates R.layout.activity_main; its mini player is the included R.id.layout_music. */
    public static MainNavBinding inflate(LayoutInflater inflater) {
        // No parent and attachToRoot false, so the caller attaches the returned root; the cast
        // throws ClassCastException if the layout's root is not a ConstraintLayout.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.activity_main, null, false);
        // Only the nested binding checks its children and throws on a missing one. contentRoot,
        // bottomNav and viewPager come straight from findViewById and are null when absent.
        return new MainNavBinding(root, VideoItemBinding.bind(root.findViewById(R.id.layout_music)),
                root.findViewById(R.id.contentRoot), root.findViewById(R.id.bottomNav), root.findViewById(R.id.viewPager));
    }
}
