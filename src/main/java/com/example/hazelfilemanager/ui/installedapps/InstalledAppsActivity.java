/*
 * Lists the installed apps either as a linear list or as a three-column grid, chosen from the
 * stored "isListView" preference. Both adapters are built from the list held in
 * AppState.installedApps. Removals and selection resets made here change that list in place and
 * are followed by notifyDataSetChanged on whichever adapter matches isListView. A long click
 * starts selection with one app, onSelectionChanged adds or drops apps while
 * AppState.isSelectionMode is set, and exitSelectionMode restores the toolbar. A tap opens the
 * system details screen for that app, and the package-removed receiver stays registered from
 * onCreate until onDestroy.
 */
package com.example.hazelfilemanager.ui.installedapps;

import androidx.viewbinding.ViewBindings;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import e4.ButtonActionListener;
import e4.ButtonClickListener;
import apps.AppsViewModel;

import d1.LoadingObserver;

import app.browse.FilesAdapter;
import app.browse.AppsAdapter;

import filemanager.files.fileexplorer.R;

import g3.AppsObserver;
import app.home.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import app.binding.ActivityInstalledAppsBinding;
import app.binding.VideoItemBinding;
import app.binding.NoFileBinding;
import app.binding.ToolbarBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import app.model.ApplicationModel;

import app.files.query.SortOrder;
import app.dialogs.OperationType;

import app.listener.OnAppItemListener;

import app.viewmodel.FileSortViewModel;

import kotlin.jvm.internal.Reflection;

import app.extensions.AppState;
import app.extensions.PreferenceStore;

public final class InstalledAppsActivity extends BaseActivity implements FileSortViewModel, OnAppItemListener {
    public static final int DEFAULT_SORT = 0;
    /**
     * Assigned in onCreate only after every required view is found; read it through getBinding,
     * which throws if onCreate has not assigned it yet.
     */
    public ActivityInstalledAppsBinding binding;
    /**
     * Null until onCreate reads the preference. Every check compares it with TRUE through
     * areEqual, so a null value picks the grid adapter and puts its name in the error.
     */
    public Boolean isListView;
    /**
     * Only the adapter for the current layout may have been built, and any code that picks an
     * adapter by isListView throws if that one is still null.
     */
    public AppsAdapter gridAppAdapter;
    public FilesAdapter adapterAppList;
    /**
     * Set by onLongClicked and cleared by onBackPressed and exitSelectionMode; onBackPressed reads
     * it to choose between leaving selection and finishing.
     */
    public boolean inSelectionMode;
    /**
     * Keeps rapid taps in onItemClicked from launching the settings screen more than once. Only
     * onResume clears it, so after a tap whose APK check fails, no later tap opens settings until
     * the activity resumes again.
     */
    public boolean settingsOpening;
    public boolean inSelectionModeRefresh;
    /**
     * Resolves AppsViewModel on the first getValue from this activity's ViewModelStore and default
     * factory, then returns that same cached instance on later calls.
     */
    public final ViewModelLazy viewModelProvider = new ViewModelLazy(Reflection.getOrCreateKotlinClass(AppsViewModel.class), new ViewModelStoreProducer(this), new ViewModelFactoryProducer(this));
    /**
     * Apps picked in selection mode; its size is the count shown in the toolbar title, and
     * emptying it through onSelectionChanged ends selection mode.
     */
    public ArrayList<ApplicationModel> selectedApps = new ArrayList<>();
    /**
     * Captured from the toolbar in onCreate, before any selection count replaces the title, so
     * that exitSelectionMode can put it back.
     */
    public String defaultTitle = "";
    public BroadcastReceiver packageRemovedReceiver = new BroadcastReceiver() {
        // Removes an uninstalled package from the shared app list and redraws the adapter for the
        // current layout.
        @Override
        public final void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(intent, "intent");
            // An updated app is removed and added again under the same name; it stays listed.
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            Uri data = intent.getData();
            Objects.requireNonNull(data);
            // The data Uri has the form "package:<name>", so for "package:com.example.notes" this
            // yields "com.example.notes".
            String encodedSchemeSpecificPart = data.getEncodedSchemeSpecificPart();
            // Selection is cleared first so that no selected entry still refers to the app that is
            // about to be removed.
            InstalledAppsActivity.this.exitSelectionMode();
            List list = (List) AppState.installedApps.getValue();
            Intrinsics.checkNotNull(list);
            // Removes every entry whose package name matches. The list is changed in place, so the
            // adapter is told about it directly below.
            CollectionsKt.removeAll(list, new PackageNameMatcher(encodedSchemeSpecificPart));
            // In list mode the list adapter is redrawn, otherwise the grid adapter; if that
            // adapter was never built, the next branch throws.
            RecyclerView.Adapter adapter = Intrinsics.areEqual(InstalledAppsActivity.this.isListView, Boolean.TRUE) ? InstalledAppsActivity.this.adapterAppList : InstalledAppsActivity.this.gridAppAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException(Intrinsics.areEqual(InstalledAppsActivity.this.isListView, Boolean.TRUE) ? "adapterAppList" : "gridAppAdapter");
                throw null;
            }
            adapter.notifyDataSetChanged();
            Log.e("packageName", String.valueOf(encodedSchemeSpecificPart));
            InstalledAppsActivity.this.inSelectionModeRefresh = false;
        }
    };

    /**
     * Returns the binding built in onCreate, or throws UninitializedPropertyAccessException when
     * it is called before that.
     */
    public final ActivityInstalledAppsBinding getBinding() {
        ActivityInstalledAppsBinding activityInstalledAppsBinding = this.binding;
        if (activityInstalledAppsBinding != null) {
            return activityInstalledAppsBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public final AppsViewModel getViewModel() {
        return (AppsViewModel) this.viewModelProvider.getValue();
    }

    /**
     * Builds the linear adapter over the current installed-apps value and makes this activity its
     * click listener. The value must already be non-null, or checkNotNull throws.
     */
    public final void setupListAdapter() {
        List list = (List) AppState.installedApps.getValue();
        Intrinsics.checkNotNull(list);
        FilesAdapter appListAdapter = new FilesAdapter(this, list);
        this.adapterAppList = appListAdapter;
        Objects.requireNonNull(appListAdapter);
        appListAdapter.setOnItemClick(this);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView = getBinding().recyclerView;
        FilesAdapter appListAdapter2 = this.adapterAppList;
        if (appListAdapter2 != null) {
            recyclerView.setAdapter(appListAdapter2);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapterAppList");
            throw null;
        }
    }

    /**
     * Works like setupListAdapter but uses a three-column GridLayoutManager. The value is cast to
     * ArrayList, so it must be one.
     */
    public final void setupGridAdapter() {
        ArrayList<ApplicationModel> arrayList = (ArrayList) AppState.installedApps.getValue();
        Intrinsics.checkNotNull(arrayList);
        AppsAdapter gridAppAdapter = new AppsAdapter(this, arrayList);
        this.gridAppAdapter = gridAppAdapter;
        gridAppAdapter.setOnItemClick(this);
        getBinding().recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        RecyclerView recyclerView = getBinding().recyclerView;
        AppsAdapter gridAppAdapter2 = this.gridAppAdapter;
        if (gridAppAdapter2 != null) {
            recyclerView.setAdapter(gridAppAdapter2);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("gridAppAdapter");
            throw null;
        }
    }

    /**
     * Saves the chosen order's ordinal under "sizeSortNumber" with a synchronous commit, then asks
     * the view model to re-sort. For ordinal 3 the stored int is 3. An ordinal above 5 stores
     * nothing, and a null preferences object stores nothing either, yet the re-sort still runs in
     * both cases.
     */
    @Override
    public final void setSortOrder(SortOrder sortOption) {
        SharedPreferences.Editor putInt;
        switch (sortOption.ordinal()) {
            case 0:
                SharedPreferences sharedPreferences = PreferenceStore.getInstance(this).getPrefs();
                SharedPreferences.Editor edit = sharedPreferences == null ? null : sharedPreferences.edit();
                if (edit == null || (putInt = edit.putInt("sizeSortNumber", 0)) == null) {
                    break;
                } else {
                    putInt.commit();
                    break;
                }
            case 1:
                SharedPreferences sharedPreferences2 = PreferenceStore.getInstance(this).getPrefs();
                SharedPreferences.Editor edit2 = sharedPreferences2 == null ? null : sharedPreferences2.edit();
                if (edit2 == null || (putInt = edit2.putInt("sizeSortNumber", 1)) == null) {
                    break;
                } else {
                    putInt.commit();
                    break;
                }
            case 2:
                SharedPreferences sharedPreferences3 = PreferenceStore.getInstance(this).getPrefs();
                SharedPreferences.Editor edit3 = sharedPreferences3 == null ? null : sharedPreferences3.edit();
                if (edit3 == null || (putInt = edit3.putInt("sizeSortNumber", 2)) == null) {
                    break;
                } else {
                    putInt.commit();
                    break;
                }
            case 3:
                SharedPreferences sharedPreferences4 = PreferenceStore.getInstance(this).getPrefs();
                SharedPreferences.Editor edit4 = sharedPreferences4 == null ? null : sharedPreferences4.edit();
                if (edit4 == null || (putInt = edit4.putInt("sizeSortNumber", 3)) == null) {
                    break;
                } else {
                    putInt.commit();
                    break;
                }
            case 4:
                SharedPreferences sharedPreferences5 = PreferenceStore.getInstance(this).getPrefs();
                SharedPreferences.Editor edit5 = sharedPreferences5 == null ? null : sharedPreferences5.edit();
                if (edit5 == null || (putInt = edit5.putInt("sizeSortNumber", 4)) == null) {
                    break;
                } else {
                    putInt.commit();
                    break;
                }
            case 5:
                SharedPreferences sharedPreferences6 = PreferenceStore.getInstance(this).getPrefs();
                SharedPreferences.Editor edit6 = sharedPreferences6 == null ? null : sharedPreferences6.edit();
                if (edit6 == null || (putInt = edit6.putInt("sizeSortNumber", 5)) == null) {
                    break;
                } else {
                    putInt.commit();
                    break;
                }
        }
        // The installed-apps value must be non-null here; an empty list skips the re-sort.
        AppsViewModel viewModel = getViewModel();
        List list = (List) AppState.installedApps.getValue();
        Intrinsics.checkNotNull(list);
        if (!list.isEmpty()) {
            // The view model re-sorts the list in the stored order (0 new first ... 5 Z to A).
            viewModel.sortList(this);
        }
    }

    // No copy / move / extract sheet opens from this screen.
    @Override
    public final void onDestinationChosen(String path, OperationType type) {
    }

    /**
     * Leaves selection mode. It clears both flags and the selected list and unmarks every app so
     * item views lose their selected state. It then redraws the current adapter, hides the options
     * bar and restores the default title along with the sort, menu and layout-toggle buttons.
     */
    @SuppressLint({"NotifyDataSetChanged"})
    public final void exitSelectionMode() {
        this.inSelectionModeRefresh = false;
        AppState.isSelectionMode = false;
        this.selectedApps.clear();
        this.inSelectionMode = false;
        List list = (List) AppState.installedApps.getValue();
        Intrinsics.checkNotNull(list);
        // The value is cast to ArrayList, so AppState.installedApps must hold one.
        Iterator it = ((ArrayList) list).iterator();
        while (it.hasNext()) {
            ((ApplicationModel) it.next()).setSelected(false);
        }
        RecyclerView.Adapter adapter = Intrinsics.areEqual(this.isListView, Boolean.TRUE) ? this.adapterAppList : this.gridAppAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException(Intrinsics.areEqual(this.isListView, Boolean.TRUE) ? "adapterAppList" : "gridAppAdapter");
            throw null;
        }
        adapter.notifyDataSetChanged();
        getBinding().optionsLayout.setVisibility(View.GONE);
        getBinding().toolbar.titleText.setText(this.defaultTitle);
        getBinding().toolbar.selectionLayout.setVisibility(View.GONE);
        getBinding().toolbar.sortButton.setVisibility(View.VISIBLE);
        getBinding().toolbar.menuButton.setVisibility(View.VISIBLE);
        getBinding().toolbar.viewToggle.setVisibility(View.VISIBLE);
    }

    /**
     * Starts selection only when nothing is selected yet. It adds the app at position, shows the
     * options bar and selection layout, hides sort, menu and toggle, and sets the title to the
     * count 1 followed by the R.string.selected text. Long clicks made while apps are already
     * selected do nothing.
     */
    @Override
    public final void onLongClicked(int position) {
        if (this.selectedApps.isEmpty()) {
            ArrayList arrayList = this.selectedApps;
            List list = (List) AppState.installedApps.getValue();
            Intrinsics.checkNotNull(list);
            // The position indexes the shared list directly, so it must match the order the
            // adapter is showing.
            arrayList.add(((ArrayList) list).get(position));
            getBinding().optionsLayout.setVisibility(View.VISIBLE);
            this.inSelectionMode = true;
            getBinding().toolbar.selectionLayout.setVisibility(View.VISIBLE);
            getBinding().toolbar.sortButton.setVisibility(View.GONE);
            getBinding().toolbar.menuButton.setVisibility(View.GONE);
            getBinding().toolbar.viewToggle.setVisibility(View.GONE);
            getBinding().toolbar.titleText.setText(this.selectedApps.size() + " " + getResources().getString(R.string.selected));
        }
    }

    public final void onQueryChanged(String str) {
    }

    /**
     * Asks the view model to load the app list; onCreate calls it before the observers are
     * attached.
     */
    public final void loadInstalledApps() {
        getViewModel().loadInstalledApps(this, true, null);
    }

    /**
     * Opens the system app details screen for the tapped app, but only if its APK at
     * publicSourceDir still exists. getApplicationInfo throws NameNotFoundException for a package
     * that is gone, and the catch rethrows it unchanged through sneakyThrow.
     */
    @Override
    public final void onItemClicked(ApplicationModel app) {
        try {
            ApplicationInfo applicationInfo = app.getApplicationInfo();
            Intrinsics.checkNotNullParameter(applicationInfo, "app");
            if (!this.settingsOpening) {
                this.settingsOpening = true;
                if (new File(getPackageManager().getApplicationInfo(applicationInfo.packageName, 0).publicSourceDir).exists()) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // Builds the "package:<name>" Uri that the details settings action reads to
                    // pick the app.
                    Uri fromParts = Uri.fromParts("package", applicationInfo.packageName, (String) null);
                    Intrinsics.checkNotNullExpressionValue(fromParts, "fromParts(\"package\", app.packageName, null)");
                    intent.setData(fromParts);
                    startActivity(intent);
                }
            }
        } catch (Throwable th) {
            // Because sneakyThrow returns RuntimeException, this can be written as a throw
            // statement, while the original throwable, checked or not, is what actually
            // propagates.
            throw sneakyThrow(th);
        }
    }

    /**
     * Builds the binding by looking up each required view, then restores the layout preference,
     * starts loading, registers the package receiver, wires the toolbar and option buttons, and
     * attaches the loading and app-list observers.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View inflate = getLayoutInflater().inflate(R.layout.activity_installed_apps, null, false);
        // i always holds the id of the view being looked up, so a missing view reaches the final
        // throw with its id. If recycler_view is absent, the message ends with that view's
        // resource name.
        int i = R.id.guideline2;
        if (((Guideline) ViewBindings.findChildViewById(inflate, R.id.guideline2)) != null) {
            i = R.id.layout_music;
            View findChildViewById = ViewBindings.findChildViewById(inflate, R.id.layout_music);
            if (findChildViewById != null) {
                VideoItemBinding bind = VideoItemBinding.bind(findChildViewById);
                i = R.id.noFileIV;
                View findChildViewById2 = ViewBindings.findChildViewById(inflate, R.id.noFileIV);
                if (findChildViewById2 != null) {
                    NoFileBinding bind2 = NoFileBinding.bind(findChildViewById2);
                    i = R.id.optionsCL;
                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.optionsCL);
                    if (constraintLayout != null) {
                        i = R.id.progressBarLoading;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(inflate, R.id.progressBarLoading);
                        if (progressBar != null) {
                            i = R.id.propertiesFile;
                            if (((ImageView) ViewBindings.findChildViewById(inflate, R.id.propertiesFile)) != null) {
                                i = R.id.propertiesParent;
                                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.propertiesParent);
                                if (relativeLayout != null) {
                                    i = R.id.recycler_view;
                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.recycler_view);
                                    if (recyclerView != null) {
                                        i = R.id.shareFile;
                                        if (((ImageView) ViewBindings.findChildViewById(inflate, R.id.shareFile)) != null) {
                                            i = R.id.shareParent;
                                            RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.shareParent);
                                            if (relativeLayout2 != null) {
                                                i = R.id.toolbar;
                                                View findChildViewById3 = ViewBindings.findChildViewById(inflate, R.id.toolbar);
                                                if (findChildViewById3 != null) {
                                                    ToolbarBinding bind3 = ToolbarBinding.bind(findChildViewById3);
                                                    i = R.id.uninstallFile;
                                                    if (((ImageView) ViewBindings.findChildViewById(inflate, R.id.uninstallFile)) != null) {
                                                        i = R.id.uninstallParent;
                                                        RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.uninstallParent);
                                                        if (relativeLayout3 != null) {
                                                            // Reached only when every required view was found;
                                                            // any earlier null falls through to the throw at the
                                                            // end.
                                                            this.binding = new ActivityInstalledAppsBinding((ConstraintLayout) inflate, bind, bind2, constraintLayout, progressBar, relativeLayout, recyclerView, relativeLayout2, bind3, relativeLayout3);
                                                            setContentView(getBinding().root);
                                                            SharedPreferences sharedPreferences = PreferenceStore.getInstance(this).getPrefs();
                                                            boolean booleanValue;
                                                            if (sharedPreferences != null) {
                                                                // Defaults to true, so a first launch, and a null
                                                                // preferences object, both start in list mode.
                                                                Boolean valueOf = Boolean.valueOf(sharedPreferences.getBoolean("isListView", true));
                                                                Intrinsics.checkNotNull(valueOf);
                                                                booleanValue = valueOf.booleanValue();
                                                            } else {
                                                                booleanValue = true;
                                                            }
                                                            this.isListView = Boolean.valueOf(booleanValue);
                                                            // The toggle shows the icon of the other layout:
                                                            // list mode shows the grid icon, grid mode shows the
                                                            // list icon.
                                                            if (Intrinsics.areEqual(this.isListView, Boolean.TRUE)) {
                                                                getBinding().toolbar.viewToggle.setImageResource(R.drawable.ic_grid_view);
                                                            } else {
                                                                getBinding().toolbar.viewToggle.setImageResource(R.drawable.ic_list_view);
                                                            }
                                                            loadInstalledApps();
                                                            // Read after setContentView, so it holds the
                                                            // layout's own title text before any selection count
                                                            // replaces it.
                                                            this.defaultTitle = getBinding().toolbar.titleText.getText().toString();
                                                            IntentFilter intentFilter = new IntentFilter();
                                                            intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
                                                            // PACKAGE_REMOVED broadcasts carry a package: data
                                                            // Uri, so the filter needs this scheme or it would
                                                            // match none of them.
                                                            intentFilter.addDataScheme("package");
                                                            // Paired with unregisterReceiver in onDestroy; the
                                                            // receiver edits the shared list for as long as the
                                                            // activity exists.
                                                            registerReceiver(this.packageRemovedReceiver, intentFilter);
                                                            getBinding().toolbar.viewToggle.setOnClickListener(new ButtonActionListener(this, 0));
                                                            getBinding().toolbar.menuButton.setOnClickListener(new ButtonClickListener(this, 0));
                                                            getBinding().toolbar.backButton.setOnClickListener(new ButtonActionListener(this, 1));
                                                            getBinding().toolbar.selectionLayout.setOnClickListener(new ButtonClickListener(this, 1));
                                                            getBinding().uninstallParent.setOnClickListener(new ButtonActionListener(this, 2));
                                                            getBinding().shareParent.setOnClickListener(new ButtonClickListener(this, 2));
                                                            getBinding().propertiesParent.setOnClickListener(new ButtonActionListener(this, 3));
                                                            getBinding().toolbar.sortButton.setOnClickListener(new ButtonClickListener(this, 3));
                                                            getViewModel().getLoading().observe(this, new LoadingObserver(this, 7));
                                                            AppState.installedApps.observe(this, new AppsObserver(this, 4));
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message names the first required view that was not found, taken from i.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * In selection mode the first back press only leaves selection; otherwise the activity
     * finishes.
     */
    @Override
    public final void onBackPressed() {
        if (this.inSelectionMode) {
            this.inSelectionMode = false;
            getBinding().optionsLayout.setVisibility(View.GONE);
            exitSelectionMode();
            return;
        }
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; skipping it would leak the receiver past this
        // activity.
        unregisterReceiver(this.packageRemovedReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-enables app taps after returning from the settings screen, and also after a tap whose
        // APK check failed.
        this.settingsOpening = false;
        this.inSelectionModeRefresh = false;
        VideoItemBinding layoutMusicBinding = getBinding().layoutMusic;
        Intrinsics.checkNotNullExpressionValue(layoutMusicBinding, "binding.layoutMusic");
        bindPlayer(layoutMusicBinding);
    }

    /**
     * While AppState.isSelectionMode is set, toggles the app at position in selectedApps and shows
     * the new count in the title. With two apps selected, tapping one leaves a count of 1; tapping
     * the last one empties the list and calls exitSelectionMode.
     */
    @Override
    public final void onSelectionChanged(int position) {
        if (AppState.isSelectionMode) {
            if (this.selectedApps.contains(((ArrayList) AppState.installedApps.getValue()).get(position))) {
                this.selectedApps.remove(((ArrayList) AppState.installedApps.getValue()).get(position));
                getBinding().toolbar.titleText.setText(this.selectedApps.size() + " " + getResources().getString(R.string.selected));
            } else {
                this.selectedApps.add((ApplicationModel) ((ArrayList) AppState.installedApps.getValue()).get(position));
                getBinding().toolbar.titleText.setText(this.selectedApps.size() + " " + getResources().getString(R.string.selected));
            }
            if (this.selectedApps.isEmpty()) {
                exitSelectionMode();
            }
        }
    }

    // Rethrows any throwable (including checked ones) without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
