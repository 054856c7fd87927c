/*
 * Maps a log tag to its name, using one shared instance as the transform when tags are joined into
 * text.
 */
package app.bootstrap

import app.logging.LogTag

internal class FieldSelector private constructor() : Function1<LogTag, CharSequence> {
    companion object {
        val instance = FieldSelector()
    }

    override fun invoke(tag: LogTag): CharSequence {
        return tag.name
    }

}
