/*
 * Matches a requested view model class against registered initializers, each pairing a class with
 * a function that builds the instance from creation extras.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

// Creates view models through the initializer registered for the requested class; needs creation extras
class InitializerFactory(vararg initializers: ViewModelInitializer<*>) :
    ViewModelProvider.Factory {
    val initializers = initializers

    /**
     * The extras-free overload always throws, so providers must call the two-argument version.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        throw UnsupportedOperationException(
            "Factory.create(String) is unsupported.  This Factory requires " +
                    "`CreationExtras` to be passed into `create` method."
        )

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: ViewModel? = null
        // Every initializer is checked, so when two share a class the last one wins; a result that
        // is not a ViewModel leaves the value null and leads to the exception below.
        initializers.forEach {
            if (it.clazz == modelClass) {
                viewModel = it.initializer(extras) as? ViewModel
            }
        }

        return viewModel as? T ?: throw IllegalArgumentException(
            "No initializer set for given class ${modelClass.name}"
        )
    }
}
