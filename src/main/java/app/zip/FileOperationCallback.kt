/*
 * Implemented by callers of extraction; CallbackDelegate forwards UnzipJob's events into it.
 */
package app.zip

/** Progress of an archive extraction. */
interface FileOperationCallback {
    fun onStarted()
    fun onCompleted(target: String)
    fun onCancelled()
    fun onError(e: Throwable)
}
