/*
 * Provides two shared boolean functions: NOT negates its input and IDENTITY returns it unchanged.
 * The private constructor limits instances to these two.
 */
package app.injection

class BooleanInverter private constructor(private val kind: Int) :
    (Boolean) -> Boolean {

    override fun invoke(it: Boolean): Boolean = when (kind) {
        0 -> !it
        else -> it
    }

    companion object {
        val NOT = BooleanInverter(0)

        val IDENTITY = BooleanInverter(1)
    }
}
