@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dialogs

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import filemanager.files.fileexplorer.R

/**
 * The body never suspends: it reports the new folder through crudListeners, then dismisses the
 * dialog, in that order.
 */
class CreateFolderCoroutine(private val dialog: FileOperationDialog2, continuation: Continuation<Any?>?): SuspendLambda(2, continuation),
    Function2<CoroutineScope, Continuation<Unit>, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return CreateFolderCoroutine(dialog, completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return (create(scope, continuation) as CreateFolderCoroutine).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure passed in is rethrown, so the message and dismiss are skipped.
        result.getOrThrow()
        dialog.apply {
            crudListeners.showMessage(context.resources.getString(R.string.folderCreated))
            dismiss()
        }
        return Unit
    }
}
