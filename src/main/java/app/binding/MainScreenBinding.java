/*
 * Holds the views of one large screen layout in 48 public final fields. These cover containers,
 * bars, dividers, two RecyclerViews, a ViewPager with a page indicator, progress views, an
 * animation view and three nested bindings. It has only a constructor, with no inflate, bind or
 * getRoot. Whoever builds it must first find every view and build every nested binding, then pass
 * them all in one positional call. Fields are read directly, rootLayout included.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.zhpan.indicator.IndicatorView;

public final class MainScreenBinding {
    public final LinearProgressIndicator primaryProgress;
    public final LinearLayout rightPanel;
    public final LinearLayout leftPanel;
    public final View dividerThree;
    /**
     * A NoFileBinding built by the caller before the constructor runs; the same holds for
     * videoItem and pagerBinding.
     */
    public final NoFileBinding listBinding;
    public final RecyclerView recyclerView;
    public final ConstraintLayout footerRoot;
    /**
     * primaryProgress and secondaryProgress are both LinearProgressIndicator, separate from the
     * ProgressBar progressBar; swapping the two indicators in the constructor call still compiles.
     */
    public final LinearProgressIndicator secondaryProgress;
    public final TextView bottomTV;
    public final RecyclerView bottomRecycler;
    public final View dividerTwo;
    /**
     * Six plain View dividers, dividerOne to dividerSix, each set from its own constructor
     * argument.
     */
    public final View dividerOne;
    public final CoordinatorLayout coordinatorRoot;
    public final VideoItemBinding videoItem;
    public final ViewPager viewPager;
    public final LinearLayoutCompat topBar;
    public final View dividerSix;
    public final LinearLayoutCompat toolbarLeft;
    public final LinearLayoutCompat bottomBarLeft;
    public final ProgressBar progressBar;
    public final NestedScrollView scrollView;
    public final ConstraintLayout contentRoot;
    public final AppCompatImageView iconThree;
    public final ConstraintLayout panelRoot;
    public final AppCompatImageView iconOne;
    public final IndicatorView pageIndicator;
    public final LottieAnimationView animationView;
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView iconFour;
    public final LinearLayoutCompat searchBar;
    public final LinearLayoutCompat bottomBar;
    public final TextView pageIndicatorTV;
    /**
     * Typed OptionsMenuBinding2 here, while the field of the same name in ListScreenBinding is a
     * DialogCompressBinding; check the type before reusing code across the two.
     */
    public final OptionsMenuBinding2 pagerBinding;
    public final LinearLayoutCompat toolbarRight;
    public final ConstraintLayout sideRoot;
    public final View dividerFour;
    public final ConstraintLayout extraRoot;
    public final LinearLayoutCompat bottomBarRight;
    public final LinearLayoutCompat controlsBar;
    public final ConstraintLayout headerRoot;
    public final TextView titleTV;
    public final AppCompatImageView menuIcon;
    public final View dividerFive;
    public final AppCompatImageView iconTwo;
    public final AppCompatImageView backIcon;
    public final TextView subtitleTV;
    /**
     * logoIcon is the one plain ImageView; the other icons are AppCompatImageView.
     */
    public final ImageView logoIcon;
    public final ConstraintLayout overlayRoot;

    /**
     * Takes 48 arguments in a fixed order that differs from the field order above. Many share a
     * type: eight ConstraintLayout, eight LinearLayoutCompat, six View, six AppCompatImageView and
     * four TextView. A swapped pair therefore compiles and only shows as the wrong view on screen.
     * Nothing is checked, so a null argument stays null.
     */
    public MainScreenBinding(ConstraintLayout rootLayout, ConstraintLayout contentRoot, LinearLayoutCompat topBar, LinearLayoutCompat bottomBar, View dividerOne, View dividerTwo, CoordinatorLayout coordinatorRoot, RecyclerView recyclerView, LinearLayoutCompat toolbarLeft, LinearLayoutCompat toolbarRight, View dividerThree, TextView titleTV, ConstraintLayout headerRoot, TextView subtitleTV, AppCompatImageView backIcon, AppCompatImageView menuIcon, ImageView logoIcon, LinearLayoutCompat searchBar, View dividerFour, TextView pageIndicatorTV, IndicatorView pageIndicator, VideoItemBinding videoItem, LinearLayout leftPanel, LinearLayout rightPanel, LottieAnimationView animationView, LinearLayoutCompat controlsBar, NestedScrollView scrollView, NoFileBinding listBinding, OptionsMenuBinding2 pagerBinding, ProgressBar progressBar, LinearProgressIndicator primaryProgress, LinearProgressIndicator secondaryProgress, ConstraintLayout footerRoot, RecyclerView bottomRecycler, LinearLayoutCompat bottomBarLeft, ConstraintLayout sideRoot, ConstraintLayout extraRoot, AppCompatImageView iconOne, AppCompatImageView iconTwo, AppCompatImageView iconThree, AppCompatImageView iconFour, ConstraintLayout panelRoot, ConstraintLayout overlayRoot, TextView bottomTV, LinearLayoutCompat bottomBarRight, View dividerFive, View dividerSix, ViewPager viewPager) {
        // Each store copies only the reference; all fields are final, so the set of views is fixed
        // for the binding's life.
        this.rootLayout = rootLayout;
        this.contentRoot = contentRoot;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.coordinatorRoot = coordinatorRoot;
        this.recyclerView = recyclerView;
        this.toolbarLeft = toolbarLeft;
        this.toolbarRight = toolbarRight;
        this.dividerThree = dividerThree;
        this.titleTV = titleTV;
        this.headerRoot = headerRoot;
        this.subtitleTV = subtitleTV;
        this.backIcon = backIcon;
        this.menuIcon = menuIcon;
        this.logoIcon = logoIcon;
        this.searchBar = searchBar;
        this.dividerFour = dividerFour;
        this.pageIndicatorTV = pageIndicatorTV;
        this.pageIndicator = pageIndicator;
        this.videoItem = videoItem;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.animationView = animationView;
        this.controlsBar = controlsBar;
        this.scrollView = scrollView;
        this.listBinding = listBinding;
        this.pagerBinding = pagerBinding;
        this.progressBar = progressBar;
        this.primaryProgress = primaryProgress;
        this.secondaryProgress = secondaryProgress;
        this.footerRoot = footerRoot;
        this.bottomRecycler = bottomRecycler;
        this.bottomBarLeft = bottomBarLeft;
        this.sideRoot = sideRoot;
        this.extraRoot = extraRoot;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.panelRoot = panelRoot;
        this.overlayRoot = overlayRoot;
        this.bottomTV = bottomTV;
        this.bottomBarRight = bottomBarRight;
        this.dividerFive = dividerFive;
        this.dividerSix = dividerSix;
        // viewPager is the last parameter and is an androidx ViewPager, not a ViewPager2.
        this.viewPager = viewPager;
    }
}
