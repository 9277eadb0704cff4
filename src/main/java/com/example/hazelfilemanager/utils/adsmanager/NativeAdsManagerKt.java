/*
 * Loads native ads into a FrameLayout and fills a NativeAdView from a loaded ad. loadNativeAd
 * checks isPremiumUser and the is_native_enabled flag. It then sets up an AdLoaderBuilder with the
 * placement's options, a NativeAdLoadedListener and a NativeAdListener, and issues the request.
 * createNativeAdView wraps an inflated layout in a NativeAdView. populateNativeAdView binds the
 * layout's views by id and copies each text from the remote ad in its own transaction, hiding
 * views whose content is missing. isPremiumUser is also the check used by the interstitial and
 * app-open code.
 */
package com.example.hazelfilemanager.utils.adsmanager;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.b_2;

import com.example.hazelfilemanager.FileManagerApp;
import com.google.android.gms.ads.internal.client.zzbq;
import com.google.android.gms.ads.internal.client.zzg;
import com.google.android.gms.ads.nativead.MediaView;

import filemanager.files.fileexplorer.R;

import functions.Action;
import functions.Consumer;

import adcallbacks.HierarchyChangeListener;
import adcallbacks.NativeAdListener;

import adrequest.RequestBuilder;

import adsdk.AdLoader;
import adsdk.AdLoaderBuilder;
import adsdk.AdRequest;

import adsdkinternal.AdsLogger;
import adsdkinternal.NativeAdImage;
import adsdkinternal.NativeAdImpl;
import adsdkinternal.NativeAdListenerWrapper;
import adsdkinternal.NativeAdOptionsParcel;
import adsdkinternal.RemoteInterface;

import apputils.AppUtils;
import apputils.NativeAdLoadedListener;

import nativead.NativeAd;
import nativead.NativeAdView;

import prefs.AppPreferences;

import strings.StringChecks;

public final class NativeAdsManagerKt {

    public static final boolean isPremiumUser(Context context) {
        // A missing is_premium preference counts as not premium, so ads are allowed by default.
        return AppPreferences.get(context).getBoolean("is_premium", false);
    }

    public static final NativeAdView createNativeAdView(Context context, int layoutRes) {
        NativeAdView nativeAdView = null;
        // A layoutRes of -1, a non-Activity context or a failed inflation each return null, so
        // callers must handle a null view.
        if (layoutRes != -1) {
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (activity != null) {
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                // Inflating with a null parent drops the root's layout_ attributes; the root
                // becomes the only child of a new NativeAdView.
                View inflate = layoutInflater != null ? layoutInflater.inflate(layoutRes, null) : null;
                if (inflate != null) {
                    nativeAdView = new NativeAdView(context);
                    nativeAdView.addView(inflate);
                }
            }
        }
        return nativeAdView;
    }

    public static final void loadNativeAd(FileManagerApp fileManagerApp, FrameLayout frameLayout, Integer layoutId, ADUnitPlacements adUnit, Action onSkipped, Consumer onAdLoaded) {
        AdLoader adLoader;
        // Premium users and a disabled is_native_enabled flag both take the hide-and-skip path at
        // the end.
        if (!isPremiumUser(fileManagerApp) && AppUtils.isFlagEnabled(fileManagerApp, "is_native_enabled")) {
            AdsPriority priority = adUnit.getPriority();
            // Switching on the enum throws NullPointerException if the placement's priority was
            // set to null.
            switch (priority) {
                case ADMOB:
                case ADMOB_FACEBOOK:
                    // A null layoutId, like a FACEBOOK or FACEBOOK_ADMOB priority, loads nothing
                    // and leaves the container and onSkipped untouched.
                    if (layoutId != null) {
                        int layoutValue = layoutId.intValue();
                        AdLoaderBuilder builder = new AdLoaderBuilder(fileManagerApp, fileManagerApp.getString(adUnit.getAdUnitIDAM()));
                        zzbq loaderInterface = builder.remoteBuilder;
                        int mediaAspectRatio = adUnit.getMediaAspectRatio();
                        int adChoicesPlacement = adUnit.getAdChoicesPlacement();
                        // Each builder step catches its own RemoteException and only logs it. A
                        // failed option or listener step still lets the load go ahead with the
                        // rest of the setup.
                        try {
                            // Only the aspect ratio and ad choices placement come from the
                            // placement. For the native placements both are 0 unless a setter
                            // changed them.
                            loaderInterface.zzo(new NativeAdOptionsParcel(4, false, -1, false, adChoicesPlacement, null, false, mediaAspectRatio, 0, false, 1 - 1));
                        } catch (RemoteException e) {
                            AdsLogger.warn("Failed to specify native ad options", e);
                        }
                        // This listener gets the layout, the application, onAdLoaded and the
                        // container; the ad listener below gets only the container and the
                        // application.
                        NativeAdLoadedListener nativeAdLoadedListener = new NativeAdLoadedListener(layoutValue, fileManagerApp, onAdLoaded, frameLayout);
                        try {
                            loaderInterface.zzk(new NativeAdListenerWrapper(nativeAdLoadedListener, 1));
                        } catch (RemoteException e) {
                            AdsLogger.warn("Failed to add google native ad listener", e);
                        }
                        NativeAdListener nativeAdListener = new NativeAdListener(null, frameLayout, fileManagerApp);
                        try {
                            loaderInterface.zzl(new zzg(nativeAdListener));
                        } catch (RemoteException e) {
                            AdsLogger.warn("Failed to set AdListener.", e);
                        }
                        // Every call builds a fresh loader and request after both listeners and
                        // the options have been set.
                        adLoader = builder.build();
                        RequestBuilder requestBuilder = new RequestBuilder(29);
                        AdRequest adRequest = new AdRequest(requestBuilder);
                        adLoader.loadAd(adRequest);
                    }
                    break;
                default:
                    break;
            }
            return;
        }
        // Hides the container with GONE (8) and posts a b_2 made from onSkipped with a 300 ms
        // delay; with a null frameLayout neither happens.
        if (frameLayout != null) {
            frameLayout.setVisibility(8);
        }
        if (frameLayout != null) {
            frameLayout.postDelayed(new b_2(onSkipped, 19), 300L);
        }
    }

    /**
     * Expects a layout with ad_media, ad_headline, ad_body, ad_call_to_action and ad_icon, and
     * skips any that are missing. nativeAd must be a NativeAdImpl, or the casts throw
     * ClassCastException.
     */
    public static final void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        if (mediaView != null) {
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (mediaView != null) {
            mediaView.setOnHierarchyChangeListener(new HierarchyChangeListener());
        }
        // setMediaView runs even when ad_media is missing, so the view receives null in that case.
        adView.setMediaView(mediaView);
        if (mediaView != null) {
            mediaView.setVisibility(0);
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));

        // The ad's texts are read from the remote ad by transaction code: 2 headline, 4 body, 6 call to action, 7 advertiser.
        View headlineView = adView.getHeadlineView();
        String advertiserText = null;
        TextView headlineText = headlineView instanceof TextView ? (TextView) headlineView : null;
        if (headlineText != null) {
            NativeAdImpl nativeAdImpl = (NativeAdImpl) nativeAd;
            String headline;
            try {
                RemoteInterface remote = nativeAdImpl.remote;
                Parcel parcel = remote.transactForReply(2, remote.obtainParcel());
                headline = parcel.readString();
                parcel.recycle();
            } catch (RemoteException e) {
                AdsLogger.error("", e);
                headline = null;
            }
            // A failed read gives null, which clears the TextView instead of keeping its old text.
            headlineText.setText(headline);
        }
        View bodyView = adView.getBodyView();
        TextView bodyText = bodyView instanceof TextView ? (TextView) bodyView : null;
        if (bodyText != null) {
            NativeAdImpl nativeAdImpl = (NativeAdImpl) nativeAd;
            String body;
            try {
                RemoteInterface remote = nativeAdImpl.remote;
                Parcel parcel = remote.transactForReply(4, remote.obtainParcel());
                body = parcel.readString();
                parcel.recycle();
            } catch (RemoteException e) {
                AdsLogger.error("", e);
                body = null;
            }
            bodyText.setText(body);
        }
        View callToActionView = adView.getCallToActionView();
        TextView callToActionText = callToActionView instanceof TextView ? (TextView) callToActionView : null;
        if (callToActionText != null) {
            NativeAdImpl nativeAdImpl = (NativeAdImpl) nativeAd;
            String callToAction;
            try {
                RemoteInterface remote = nativeAdImpl.remote;
                Parcel parcel = remote.transactForReply(6, remote.obtainParcel());
                callToAction = parcel.readString();
                parcel.recycle();
            } catch (RemoteException e) {
                AdsLogger.error("", e);
                callToAction = null;
            }
            callToActionText.setText(callToAction);
        }
        NativeAdImpl nativeAdImpl = (NativeAdImpl) nativeAd;
        NativeAdImage icon = nativeAdImpl.icon;
        // A missing icon is made INVISIBLE (4), which keeps its space, unlike the GONE used for
        // the body and the advertiser.
        if (icon == null) {
            View iconView = adView.getIconView();
            if (iconView != null) {
                iconView.setVisibility(4);
            }
        } else {
            View iconView = adView.getIconView();
            ImageView iconImage = iconView instanceof ImageView ? (ImageView) iconView : null;
            if (iconImage != null) {
                iconImage.setImageDrawable(icon.drawable);
            }
            View shownIconView = adView.getIconView();
            if (shownIconView != null) {
                shownIconView.setVisibility(0);
            }
        }
        // The body is read twice more, once for visibility and once for text. A body of only
        // spaces is hidden but still gets its text; with a failing remote the body ends up hidden
        // and empty.
        View bodyContainer = adView.getBodyView();
        RemoteInterface remote = nativeAdImpl.remote;
        if (bodyContainer != null) {
            String body;
            try {
                Parcel parcel = remote.transactForReply(4, remote.obtainParcel());
                body = parcel.readString();
                parcel.recycle();
            } catch (RemoteException e) {
                AdsLogger.error("", e);
                body = null;
            }
            // The body is hidden when it has no text.
            bodyContainer.setVisibility((body == null || StringChecks.isBlank(body)) ? 8 : 0);
        }
        View bodyLabelView = adView.getBodyView();
        TextView bodyLabel = bodyLabelView instanceof TextView ? (TextView) bodyLabelView : null;
        if (bodyLabel != null) {
            String body;
            try {
                Parcel parcel = remote.transactForReply(4, remote.obtainParcel());
                body = parcel.readString();
                parcel.recycle();
            } catch (RemoteException e) {
                AdsLogger.error("", e);
                body = null;
            }
            bodyLabel.setText(body);
        }
        // This read happens outside any view check and decides visibility: null hides the
        // advertiser view with GONE. This method never assigns the advertiser view, so it acts on
        // whatever adView already holds.
        String advertiser;
        try {
            Parcel parcel = remote.transactForReply(7, remote.obtainParcel());
            advertiser = parcel.readString();
            parcel.recycle();
        } catch (RemoteException e) {
            AdsLogger.error("", e);
            advertiser = null;
        }
        if (advertiser == null) {
            View advertiserView = adView.getAdvertiserView();
            if (advertiserView != null) {
                advertiserView.setVisibility(8);
            }
        } else {
            View advertiserView = adView.getAdvertiserView();
            TextView advertiserLabel = advertiserView instanceof TextView ? (TextView) advertiserView : null;
            if (advertiserLabel != null) {
                // A second read fills the label. If it fails, advertiserText stays null, the label
                // is cleared, and the view is still made visible below.
                try {
                    Parcel parcel = remote.transactForReply(7, remote.obtainParcel());
                    String readAdvertiser = parcel.readString();
                    parcel.recycle();
                    advertiserText = readAdvertiser;
                } catch (RemoteException e) {
                    AdsLogger.error("", e);
                }
                advertiserLabel.setText(advertiserText);
            }
            View shownAdvertiserView = adView.getAdvertiserView();
            if (shownAdvertiserView != null) {
                shownAdvertiserView.setVisibility(0);
            }
        }
        // The ad is attached last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }
}
