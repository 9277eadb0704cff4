package random

import java.util.Random

/**
 * [RandomBase] that hands out the [Random] supplied by [randomHolder].
 */
internal class LocalRandom : RandomBase() {
    val randomHolder = RandomHolder()

    /**
     * Read again on every access and never cached here.
     */
    override val currentRandom: Random
        get() = randomHolder.get()
}
