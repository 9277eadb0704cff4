/*
 * Builds TopicsManagerBase on the system TopicsManager service taken from the given context.
 */
package topics

import android.adservices.topics.TopicsManager
import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("NewApi", "ClassVerificationFailure")
internal class PlatformTopicsManager(
    context: Context
    ) : TopicsManagerBase(context.getSystemService(TopicsManager::class.java)
) {
}
