/*
 * Adapts a lambda into a LiveData Observer whose equality and hash follow the wrapped lambda.
 */
package apps

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverWrapper<T>(private val kind: Int, private val callback: (T) -> Unit) :

    Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {

        callback(value)

    }

    override fun equals(other: Any?): Boolean {
        // Two wrappers around the same lambda compare equal.
        return (other is Observer<*> && other is FunctionAdapter
                && callback == other.getFunctionDelegate())
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = callback
}
