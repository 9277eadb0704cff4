/*
 * Priority choices for a placement; the loaders in this package act only on ADMOB and
 * ADMOB_FACEBOOK.
 */
package com.example.hazelfilemanager.utils.adsmanager;

import androidx.annotation.Keep;

@Keep
public enum AdsPriority {
    ADMOB,
    FACEBOOK,
    ADMOB_FACEBOOK,
    FACEBOOK_ADMOB
}
