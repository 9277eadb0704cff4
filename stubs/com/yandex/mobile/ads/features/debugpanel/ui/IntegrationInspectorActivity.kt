/* Stand-in for an ad SDK's debug panel screen (not rebuilt: no ad SDK runs). It closes at once. */
package com.yandex.mobile.ads.features.debugpanel.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

class IntegrationInspectorActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }

    companion object {
        /** The panel's close button. */
        @JvmStatic
        fun d(activity: IntegrationInspectorActivity, view: View) = activity.finish()
    }
}
