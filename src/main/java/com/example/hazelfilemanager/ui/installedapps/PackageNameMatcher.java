/*
 * Serves as the predicate that CollectionsKt.removeAll applies to each ApplicationModel. It
 * answers TRUE when the app's package name equals the name given at construction, so every entry
 * for that package is dropped.
 */
package com.example.hazelfilemanager.ui.installedapps;

import kotlin.jvm.internal.Intrinsics;

import app.model.ApplicationModel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class PackageNameMatcher extends Lambda implements Function1 {
    public final String packageName;

    public PackageNameMatcher(String packageName) {
        super(1);
        this.packageName = packageName;
    }

    @Override
    public final Object invoke(Object obj) {
        ApplicationModel appItem = (ApplicationModel) obj;
        Intrinsics.checkNotNullParameter(appItem, "it");
        return Boolean.valueOf(Intrinsics.areEqual(appItem.getApplicationInfo().packageName.toString(), String.valueOf(packageName)));
    }
}
