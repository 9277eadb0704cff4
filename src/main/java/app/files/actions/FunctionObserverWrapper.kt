/*
 * Wraps a one-argument Kotlin function as a LiveData Observer. Equality and hash code both follow
 * the wrapped function, so two wrappers around the same function compare equal. Each value that
 * arrives is passed straight to that function.
 */
package app.files.actions

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserverWrapper(private val kind: Int, private val function: Function1<*, *>) :
    Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        val otherObserver = other as? Observer<*> ?: return false
        val otherFunction = otherObserver as? FunctionAdapter ?: return false
        return function == otherFunction.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> =
        function

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun onChanged(value: Any?) {
        (function as (Any?) -> Unit).invoke(value)
    }
}
