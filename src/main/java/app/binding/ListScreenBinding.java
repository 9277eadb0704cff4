/*
 * Holds the views of a list screen: a RecyclerView, a ProgressBar, seven LinearLayout sections and
 * five nested bindings for sub-layouts. It has no inflate, bind or getRoot, so callers build it
 * from views and bindings they already found, and they read rootLayout directly.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ListScreenBinding {
    public final LinearLayout bottomRoot;
    public final LinearLayout footerRoot;
    public final RecyclerView recyclerView;
    public final LinearLayout headerRoot;
    public final OptionsMenuBinding2 pagerContainer;
    public final OptionsMenuBinding optionsMenu;
    public final LinearLayout gridRoot;
    public final VideoItemBinding videoItem;
    public final LinearLayout listRoot;
    public final LinearLayout toolbarRoot;
    /**
     * Despite its name this is a DialogCompressBinding; the OptionsMenuBinding2 is pagerContainer.
     */
    public final DialogCompressBinding pagerBinding;
    public final NoFileBinding emptyView;
    public final ProgressBar progressBar;
    public final ConstraintLayout rootLayout;
    public final LinearLayout actionsRoot;

    /**
     * Fifteen arguments stored as given; the seven LinearLayout parameters are positional, so a
     * swapped pair compiles but binds the wrong section.
     */
    public ListScreenBinding(ConstraintLayout rootLayout, LinearLayout headerRoot, VideoItemBinding videoItem, OptionsMenuBinding optionsMenu, NoFileBinding emptyView, LinearLayout gridRoot, OptionsMenuBinding2 pagerContainer, LinearLayout listRoot, ProgressBar progressBar, LinearLayout actionsRoot, LinearLayout bottomRoot, RecyclerView recyclerView, LinearLayout footerRoot, DialogCompressBinding pagerBinding, LinearLayout toolbarRoot) {
        this.rootLayout = rootLayout;
        this.headerRoot = headerRoot;
        this.videoItem = videoItem;
        this.optionsMenu = optionsMenu;
        this.emptyView = emptyView;
        this.gridRoot = gridRoot;
        this.pagerContainer = pagerContainer;
        this.listRoot = listRoot;
        this.progressBar = progressBar;
        this.actionsRoot = actionsRoot;
        this.bottomRoot = bottomRoot;
        this.recyclerView = recyclerView;
        this.footerRoot = footerRoot;
        this.pagerBinding = pagerBinding;
        this.toolbarRoot = toolbarRoot;
    }
}
