/*
 * Shows a cached app-open ad over the current activity when an ON_START event arrives, unless the
 * user is premium or a preference flag suppresses it. Activity callbacks keep currentActivity
 * pointing at the screen the ad may cover. onStart calls showAdIfAvailable, which either shows the
 * cached ad or starts fetchAd. An ad counts as usable only while appOpenAd is set and loadTime is
 * under four hours old. onDestroy unregisters the activity callbacks and clears the ad and the
 * activity.
 */
package com.example.hazelfilemanager.utils.adsmanager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.example.hazelfilemanager.FileManagerApp;
import com.example.hazelfilemanager.MainActivity;
import com.example.hazelfilemanager.ui.splash.SplashActivity;

import filemanager.files.fileexplorer.R;

import adcallbacks.AppOpenAdLoadCallback;
import adcallbacks.AppOpenFullScreenCallback;
import adcallbacks.AppOpenManagerCompanion;

import adrequest.RequestBuilder;

import adsdk.AdRequest;

import adsdkinternal.AdsLogger;
import adsdkinternal.AppOpenAdImpl;
import adsdkinternal.FullScreenCallbackWrapper;
import adsdkinternal.ParcelHelper;
import adsdkinternal.RemoteInterface;

import appopenad.AppOpenAd;
import appopenad.LoadCallback;

import apputils.AppUtils;

import java.util.Date;

import prefs.AppPreferences;

import wrapper.ObjectWrapper;

@Keep
public final class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public static final AppOpenManagerCompanion Companion = new AppOpenManagerCompanion();
    public AppOpenAd appOpenAd;
    private final String AD_UNIT_ID;
    private Activity currentActivity;
    /**
     * This class reads this flag but never sets it; while it is true, showAdIfAvailable only
     * attempts a fetch.
     */
    public boolean isShowingAd;
    private LoadCallback loadCallback;
    private FileManagerApp myApplication;
    /**
     * Epoch milliseconds; this class never writes it. With the default 0 the four-hour check
     * fails, so isAdAvailable stays false until it is set.
     */
    public long loadTime;

    public AppOpenManager(FileManagerApp fileManagerApp) {
        this.myApplication = fileManagerApp;
        String string = fileManagerApp.getString(R.string.mm_app_open);
        this.AD_UNIT_ID = string;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner processLifecycleOwner = ProcessLifecycleOwner.C;
        processLifecycleOwner.z.a(this);
    }

    private final void showAdIfAvailable() {
        // If isShowingAd is true and the ad is still fresh, fetchAd returns at once and nothing
        // happens. Exceptions from fetchAd are dropped rather than reaching the lifecycle caller.
        if (this.isShowingAd || !isAdAvailable()) {
            try {
                fetchAd();
                return;
            } catch (Exception unused) {
                return;
            }
        }

        AppOpenFullScreenCallback appOpenFullScreenCallback = new AppOpenFullScreenCallback(this);
        AppOpenAd appOpenAd = this.appOpenAd;
        // Puts the callback inside the wrapper that is written to the parcel below, so the show
        // request carries it. The cast requires appOpenAd to be an AppOpenAdImpl.
        if (appOpenAd != null) {
            ((AppOpenAdImpl) appOpenAd).callbackWrapper.callback = appOpenFullScreenCallback;
        }
        Activity activity = this.currentActivity;
        // With no current activity, for example after a pause and before the next start, the ad is
        // kept but not shown.
        if (activity != null && appOpenAd != null) {
            AppOpenAdImpl appOpenAdImpl = (AppOpenAdImpl) appOpenAd;
            // Asks the remote ad to show itself over the current activity.
            try {
                RemoteInterface remote = appOpenAdImpl.remote;
                ObjectWrapper activityWrapper = new ObjectWrapper(activity);
                FullScreenCallbackWrapper callbackWrapper = appOpenAdImpl.callbackWrapper;
                Parcel parcel = remote.obtainParcel();
                ParcelHelper.writeInterface(parcel, activityWrapper);
                ParcelHelper.writeInterface(parcel, callbackWrapper);
                remote.transact(4, parcel);
            } catch (RemoteException e) {
                AdsLogger.report(e);
            }
        }
    }

    public final void fetchAd() {
        if (isAdAvailable()) {
            return;
        }
        // Each fetch replaces any earlier load callback with a new one bound to this manager.
        this.loadCallback = new AppOpenAdLoadCallback(this);
        RequestBuilder requestBuilder = new RequestBuilder(29);
        AdRequest adRequest = new AdRequest(requestBuilder);
        try {
            FileManagerApp fileManagerApp = this.myApplication;
            String adUnitId = this.AD_UNIT_ID;
            LoadCallback callback = this.loadCallback;
            // An exception while starting the load is only logged, so appOpenAd stays as it was
            // and a later showAdIfAvailable tries again.
            AppOpenAd.load(fileManagerApp, adUnitId, adRequest, callback);
        } catch (Exception e) {
            Log.e("jdoe", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying a splash screen leaves currentActivity alone; any other destroyed activity
        // clears it.
        if (!(activity instanceof SplashActivity)) {
            this.currentActivity = null;
        }
        // Leaving MainActivity resets the is_main_content preference to false.
        if (activity instanceof MainActivity) {
            AppPreferences.get(this.myApplication).putBoolean("is_main_content", false);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clearing on pause means an ad can target only an activity that was started or resumed
        // since then.
        this.currentActivity = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Splash screens become current on start but not on resume.
        if (!(activity instanceof SplashActivity)) {
            this.currentActivity = activity;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * Setting appOpenAd to null also makes isAdAvailable false.
     */
    public final void onDestroy() {
        this.appOpenAd = null;
        this.currentActivity = null;
        this.myApplication.unregisterActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner processLifecycleOwner = ProcessLifecycleOwner.C;
        processLifecycleOwner.z.b(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        // When is_premium or inter_ad_showing is true, nothing happens.
        if (!NativeAdsManagerKt.isPremiumUser(this.myApplication)) {
            FileManagerApp fileManagerApp = this.myApplication;
            if (!AppPreferences.get(fileManagerApp).getBoolean("inter_ad_showing", false)) {
                FileManagerApp fileManagerApp2 = this.myApplication;
                // If isOutside is true, this start shows no ad and only clears the flag through
                // AppUtils; the next start shows or fetches as usual.
                if (!AppPreferences.get(fileManagerApp2).getBoolean("isOutside", false)) {
                    showAdIfAvailable();
                    return;
                }
                AppUtils.setOutsideFlag(this.myApplication, false);
            }
        }
    }

    public final void setMyApplication(FileManagerApp fileManagerApp) {
        this.myApplication = fileManagerApp;
    }

    private final boolean wasLoadTimeLessThanNHoursAgo(long hours) {
        // hours * 3600000 converts hours to milliseconds. For 4 the limit is 14,400,000 ms, so an
        // ad loaded 14,400,001 ms ago has expired.
        return new Date().getTime() - this.loadTime < hours * 3600000;
    }

    public final FileManagerApp getMyApplication() {
        FileManagerApp fileManagerApp = this.myApplication;
        return fileManagerApp;
    }

    public final boolean isAdAvailable() {
        return (this.appOpenAd != null) && wasLoadTimeLessThanNHoursAgo(4);
    }
}
