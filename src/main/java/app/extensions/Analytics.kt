package app.extensions

import android.content.Context
import android.util.Log

/** Usage events. They are logged locally only: no analytics service is reached. */
object Analytics {
    @JvmStatic
    var isNewUser = false

    @JvmStatic
    fun logEvent(context: Context, event: String) {
        Log.i("Analytics", "${context.javaClass.simpleName}: $event")
    }
}
