@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dialogs

import app.extensions.ToastUtils
import filemanager.files.fileexplorer.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * A coroutine body with no suspension points: it shows the "file already exists" toast and
 * finishes in a single step.
 */
class FileExistsToast(private val dialog: SingleFileRenameDialog, continuation: Continuation<Any?>?): SuspendLambda(2,continuation),
    Function2<CoroutineScope, Continuation<Unit>, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return FileExistsToast(dialog, completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        // Each call runs on a fresh instance bound to the caller's continuation.
        return (create(scope, continuation) as FileExistsToast).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure passed in is rethrown before any UI work.
        result.getOrThrow()
        dialog.context.apply {
            ToastUtils.showToast(dialog.context, getString(R.string.file_already_exist))
        }
        return Unit
    }
}
