/*
 * Getter and setter pairs for an ad placement: the string resource id holding its unit id, an
 * optional adUnitIDFB, native aspect ratio, ad choices placement and priority.
 */
package com.example.hazelfilemanager.utils.adsmanager;

import androidx.annotation.Keep;

@Keep
public interface ADUnitType {

    public int getAdChoicesPlacement();

    public int getAdUnitIDAM();

    public Integer getAdUnitIDFB();

    public int getMediaAspectRatio();

    public AdsPriority getPriority();

    public void setAdChoicesPlacement(int adChoicesPlacement);

    public void setAdUnitIDAM(int adUnitIDAM);

    public void setAdUnitIDFB(Integer adUnitIDFB);

    public void setMediaAspectRatio(int mediaAspectRatio);

    public void setPriority(AdsPriority adsPriority);
}
