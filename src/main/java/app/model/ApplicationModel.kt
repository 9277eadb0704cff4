/*
 * Bundles an ApplicationInfo with its display name, path, optional icon, size, timestamp and a
 * mutable selection flag.
 */
package app.model

import android.content.pm.ApplicationInfo
import android.graphics.Bitmap

data class ApplicationModel(val applicationInfo: ApplicationInfo, val name: String, val path: String, val icon: Bitmap?, val size: Long, val lastModified: Long, var isSelected: Boolean)
