/*
 * Inflates activity_search_files and builds bindings for its nested parts. layout_music goes
 * through VideoItemBinding, moreOptions through OptionsMenuBinding, the empty view through
 * NoFileBinding, optionsLayout through OptionsMenuBinding2 and the toolbar through
 * SearchToolbarBinding. A progress bar and a RecyclerView are bound directly. Each nested bind
 * checks its own children and may throw, so a failure message can name an id inside a nested
 * layout instead of one of this layout's ids. The banner must be present, but it is not stored.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zipoapps.ads.PhShimmerBannerAdView;

import filemanager.files.fileexplorer.R;
import androidx.viewbinding.ViewBindings;

public final class SearchFilesBinding {
    public final ConstraintLayout rootView;

    /**
     * Built by VideoItemBinding.bind from the view found under layout_music.
     */
    public final VideoItemBinding layoutMusic;

    public final OptionsMenuBinding moreOptions;

    public final NoFileBinding noFileBinding;

    public final OptionsMenuBinding2 optionsLayout;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    public final SearchToolbarBinding searchToolbar;

    public SearchFilesBinding( ConstraintLayout rootView, VideoItemBinding layoutMusic, OptionsMenuBinding moreOptions, NoFileBinding noFileBinding, OptionsMenuBinding2 optionsLayout, ProgressBar progressBar,
                               RecyclerView recyclerView, SearchToolbarBinding searchToolbar) {
        this.rootView = rootView;
        this.layoutMusic = layoutMusic;
        this.moreOptions = moreOptions;
        this.noFileBinding = noFileBinding;
        this.optionsLayout = optionsLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.searchToolbar = searchToolbar;
    }

    public static SearchFilesBinding inflate( LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.activity_search_files, null, false);
        // id starts at banner_container, so a layout without the banner fails right away with that
        // name.
        int id = R.id.banner_container;
        PhShimmerBannerAdView phShimmerBannerAdView = (PhShimmerBannerAdView) ViewBindings.findChildViewById(rootView, R.id.banner_container);
        if (phShimmerBannerAdView != null) {
            id = R.id.layout_music;
            View viewLayoutMusic = ViewBindings.findChildViewById(rootView, R.id.layout_music);
            if (viewLayoutMusic != null) {
                // The nested bind runs before the next lookup, so a fault inside layout_music is
                // reported before any later id here is checked.
                VideoItemBinding videoItemBinding = VideoItemBinding.bind(viewLayoutMusic);
                id = R.id.moreOptions;
                View viewMoreOptions = ViewBindings.findChildViewById(rootView, R.id.moreOptions);
                if (viewMoreOptions != null) {
                    OptionsMenuBinding optionsMenuBinding = OptionsMenuBinding.bind(viewMoreOptions);
                    // The view found under noFileIV becomes the root for NoFileBinding.bind. That
                    // method casts it to ConstraintLayout and searches its children for noFileIV
                    // and textView39.
                    id = R.id.noFileIV;
                    View viewNoFile = ViewBindings.findChildViewById(rootView, R.id.noFileIV);
                    if (viewNoFile != null) {
                        // The local variable has the same name as the class, so the class is
                        // referred to by its full name.
                        NoFileBinding NoFileBinding = app.binding.NoFileBinding.bind(viewNoFile);
                        id = R.id.optionsLayout;
                        View viewOptionsLayout = ViewBindings.findChildViewById(rootView, R.id.optionsLayout);
                        if (viewOptionsLayout != null) {
                            OptionsMenuBinding2 optionsMenuBinding2 = OptionsMenuBinding2.bind(viewOptionsLayout);
                            id = R.id.progressBarLoading;
                            ProgressBar progressBarLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBarLoading);
                            if (progressBarLoading != null) {
                                id = R.id.recycler_view;
                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view);
                                if (recyclerView != null) {
                                    id = R.id.searchToolBar;
                                    View viewSearchToolBar = ViewBindings.findChildViewById(rootView, R.id.searchToolBar);
                                    if (viewSearchToolBar != null) {
                                        SearchToolbarBinding searchToolbarBinding = SearchToolbarBinding.bind(viewSearchToolBar);
                                        // The root is cast to ConstraintLayout only after every
                                        // lookup and nested bind has succeeded.
                                        return new SearchFilesBinding((ConstraintLayout) rootView, videoItemBinding, optionsMenuBinding, NoFileBinding, optionsMenuBinding2, progressBarLoading, recyclerView, searchToolbarBinding);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the last id tried at this level. For example, if recycler_view is not found,
        // the message names recycler_view, and searchToolBar is never bound.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ConstraintLayout getRoot() { return rootView; }
}
