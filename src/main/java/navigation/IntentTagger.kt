package navigation

import android.content.Intent
import model.ActivitySource

/** Marks an intent with the screen it is started from. */
object IntentTagger {
    /**
     * Puts [source]'s value under both [observerKey] (the screen to notify on return) and
     * [fromKey] (the screen the list was opened from).
     */
    @JvmStatic
    fun putSource(source: ActivitySource, intent: Intent, observerKey: String, fromKey: String) {
        intent.putExtra(observerKey, source.value)
        intent.putExtra(fromKey, source.value)
    }
}
