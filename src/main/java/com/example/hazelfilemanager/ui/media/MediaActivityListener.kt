/*
 * A single callback with no arguments and no return value.
 */
package com.example.hazelfilemanager.ui.media

/** Told when the media screen (images, videos, audio) closes. */
interface MediaActivityListener {
    fun onMediaActivityFinished()
}
