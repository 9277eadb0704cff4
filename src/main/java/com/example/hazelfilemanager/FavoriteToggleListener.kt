/*
 * Turns a Boolean into an analytics event logged against the activity: true logs the
 * add-to-favourites event, false the properties event.
 */
package com.example.hazelfilemanager

import app.extensions.Analytics

class FavoriteToggleListener(private val activity: MainActivity) : (Boolean) -> Unit {
    
    override fun invoke(isFavorite: Boolean) {
        if (isFavorite) {
            Analytics.logEvent(activity, "recent_item_add_to_fav")
        } else {
            Analytics.logEvent(activity, "recent_item_properties")
        }
    }
}
