/*
 * Serves the Random held by a RandomHolder as this RandomSource's random.
 */
package app.random

import java.util.Random

internal class RandomProvider : RandomSource() {
    private val randomHolder = RandomHolder(0)

    override val random: Random
        get() = randomHolder.get()
}
