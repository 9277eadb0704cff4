package com.example.hazelfilemanager.ui.installedapps;

import g9.Intrinsics;

import o3.AppItem;

import sb.Function1;

import tb.Lambda;

/**
 * Predicate for removeAll that matches items by package name. A null name compares as the string
 * "null".
 */
public final class PackageNameMatcher extends Lambda implements Function1 {
    public final String packageName;

    public PackageNameMatcher(String str) {
        super(1);
        packageName = str;
    }

    @Override
    public final Object invoke(Object obj) {
        AppItem appItem = (AppItem) obj;
        Intrinsics.checkNotNullParameter(appItem, "it");
        return Boolean.valueOf(Intrinsics.areEqual(appItem.appInfo.packageName.toString(), String.valueOf(packageName)));
    }
}
