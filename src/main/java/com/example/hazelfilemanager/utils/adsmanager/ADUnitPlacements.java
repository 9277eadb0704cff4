/*
 * Holds the fixed set of ad placements, each tied to a string resource for its unit id plus native
 * display options and a priority. Every constant goes through the mask constructor, which fills
 * defaults by bit tests before the five-argument constructor stores them. Loaders read a placement
 * only through the ADUnitType getters.
 */
package com.example.hazelfilemanager.utils.adsmanager;

import androidx.annotation.Keep;

import filemanager.files.fileexplorer.R;

import markers.DefaultArgsMarker;

@Keep
public enum ADUnitPlacements implements ADUnitType {
    /**
     * Mask 26 is 2+8+16, so adUnitIDFB becomes null, ad choices placement 0 and priority ADMOB.
     * Bit 4 is clear, so the passed aspect ratio 0 is kept.
     */
    NATIVE_AD(R.string.ad_native_main, null, 0, 0, null, 26, null),
    /**
     * NATIVE_AD and NATIVE_MAIN use the same string resource, so both resolve to the same unit id.
     */
    NATIVE_MAIN(R.string.ad_native_main, null, 0, 0, null, 26, null),
    NATIVE_IMAGES(R.string.ad_native_images, null, 0, 0, null, 26, null),
    NATIVE_VIDEOS(R.string.ad_native_videos, null, 0, 0, null, 26, null),
    NATIVE_MUSIC(R.string.ad_native_music, null, 0, 0, null, 26, null),
    NATIVE_DOWNLOAD(R.string.ad_native_download, null, 0, 0, null, 26, null),
    NATIVE_DOCUMENT(R.string.ad_native_document, null, 0, 0, null, 26, null),
    NATIVE_APKS(R.string.ad_native_apks, null, 0, 0, null, 26, null),
    NATIVE_MORE(R.string.ad_native_more, null, 0, 0, null, 26, null),
    NATIVE_ARCH_FAV_LARGE(R.string.ad_native_arch_fav_large, null, 0, 0, null, 26, null),
    NATIVE_RECENT(R.string.ad_native_recent, null, 0, 0, null, 26, null),

    /**
     * Mask 30 adds bit 4, so interstitial placements get aspect ratio 2 instead of the passed 0;
     * the other defaults match the native ones.
     */
    INTER_SPLASH(R.string.ad_inter_splash, null, 0, 0, null, 30, null),
    INTER_IMAGE(R.string.ad_inter_image, null, 0, 0, null, 30, null),
    INTER_VIDEO(R.string.ad_inter_video, null, 0, 0, null, 30, null),
    INTER_AUDIO(R.string.ad_inter_audio, null, 0, 0, null, 30, null),
    INTER_BACK(R.string.ad_inter_back, null, 0, 0, null, 30, null);

    /**
     * These fields are not final, and the setters change them on the single shared constant, so a
     * change is seen by every user of that placement for the rest of the process.
     */
    private int adUnitIDAM;
    private Integer adUnitIDFB;
    private int mediaAspectRatio;
    private int adChoicesPlacement;
    private AdsPriority priority;

    ADUnitPlacements(int ADUnitIDAM, Integer ADUnitIDFB, int mediaAspectRatio, int adChoicesPlacement, AdsPriority priority) {
        this.adUnitIDAM = ADUnitIDAM;
        this.adUnitIDFB = ADUnitIDFB;
        this.mediaAspectRatio = mediaAspectRatio;
        this.adChoicesPlacement = adChoicesPlacement;
        this.priority = priority;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    ADUnitPlacements(int ADUnitIDAM, Integer ADUnitIDFB, int mediaAspectRatio, int adChoicesPlacement, AdsPriority priority, int mask, DefaultArgsMarker marker) {
        this(ADUnitIDAM, (mask & 2) != 0 ? null : ADUnitIDFB, (mask & 4) != 0 ? 2 : mediaAspectRatio, (mask & 8) != 0 ? 0 : adChoicesPlacement, (mask & 16) != 0 ? AdsPriority.ADMOB : priority);
    }

    @Override
    public int getAdChoicesPlacement() {
        return this.adChoicesPlacement;
    }

    @Override
    public int getAdUnitIDAM() {
        return this.adUnitIDAM;
    }

    @Override
    public Integer getAdUnitIDFB() {
        return this.adUnitIDFB;
    }

    @Override
    public int getMediaAspectRatio() {
        return this.mediaAspectRatio;
    }

    @Override
    public AdsPriority getPriority() {
        return this.priority;
    }

    @Override
    public void setAdChoicesPlacement(int adChoicesPlacement) {
        this.adChoicesPlacement = adChoicesPlacement;
    }

    @Override
    public void setAdUnitIDAM(int adUnitIDAM) {
        this.adUnitIDAM = adUnitIDAM;
    }

    @Override
    public void setAdUnitIDFB(Integer adUnitIDFB) {
        this.adUnitIDFB = adUnitIDFB;
    }

    @Override
    public void setMediaAspectRatio(int mediaAspectRatio) {
        this.mediaAspectRatio = mediaAspectRatio;
    }

    @Override
    public void setPriority(AdsPriority adsPriority) {
        this.priority = adsPriority;
    }
}
