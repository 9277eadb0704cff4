/*
 * Adds a settable AdSize to the ADUnitType placement settings.
 */
package com.example.hazelfilemanager.utils.adsmanager;

import androidx.annotation.Keep;

import adsdk.AdSize;

@Keep
public interface BannerADUnit extends ADUnitType {
    AdSize getAdSizeAM();

    void setAdSizeAM(AdSize adSize);
}
