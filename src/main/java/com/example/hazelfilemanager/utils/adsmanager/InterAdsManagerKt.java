/*
 * Starts an interstitial load for a placement unless the user is premium, and hands the flag and
 * all caller actions to an InterstitialLoadCallback. The $default variant fills omitted arguments
 * from a bit mask.
 */
package com.example.hazelfilemanager.utils.adsmanager;

import android.content.Context;

import androidx.annotation.Keep;

import functions.Action;
import functions.Consumer;

import adrequest.RequestBuilder;

import adsdk.AdRequest;

import adcallbacks.InterstitialLoadCallback;

import interstitialad.InterstitialAd;

public final class InterAdsManagerKt {

    @Keep
    public static final void loadInterstitialAd(Context context, ADUnitType aDUnitType, boolean flag, Consumer onResult, Action onShown, Action onDismissed, Action onFailed, String source) {
        if (NativeAdsManagerKt.isPremiumUser(context)) {
            return;
        }
        AdsPriority priority = aDUnitType.getPriority();
        // Only ADMOB and ADMOB_FACEBOOK load. Other priorities return without calling any
        // callback, and a null priority makes the enum switch throw NullPointerException.
        switch (priority) {
            case ADMOB:
            case ADMOB_FACEBOOK: {
                String string = context.getString(aDUnitType.getAdUnitIDAM());
                RequestBuilder requestBuilder = new RequestBuilder(29);
                AdRequest adRequest = new AdRequest(requestBuilder);
                InterstitialAd.load(context, string, adRequest, new InterstitialLoadCallback(context, aDUnitType, onDismissed, onShown, onFailed, onResult, flag));
                break;
            }
            default:
                break;
        }
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public static void loadInterstitialAd$default(Context context, ADUnitType aDUnitType, boolean flag, Consumer onResult, Action onShown, Action onDismissed, Action onFailed, int mask) {
        // Mask 6 (2+4) gives flag false and onResult null, while the three actions stay as passed;
        // source is always null here.
        loadInterstitialAd(context, aDUnitType, (mask & 2) != 0 ? false : flag, (mask & 4) != 0 ? null : onResult, (mask & 8) != 0 ? null : onShown, (mask & 16) != 0 ? null : onDismissed, (mask & 32) != 0 ? null : onFailed, null);
    }
}
