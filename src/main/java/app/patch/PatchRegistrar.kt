/*
 * Checks that the registry holds no patch yet for the input's data tag, and passes key along as
 * the message.
 */
package app.patch

import binding.PatchInput
import binding.PatchOutput
import inject.Provider

public class PatchRegistrar(
    public val registry: PatchRegistry,
    diffProvider: Provider<PatchOutput>
) {

    public fun register(context: PatchInput, key: String) {
        val tag = context.input.getDataTag()
        registry.assertNotRegistered(tag, key)
    }
}
