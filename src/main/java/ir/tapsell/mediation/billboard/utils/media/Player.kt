/*
 * Errors of the billboard's video player.
 */
package ir.tapsell.mediation.billboard.utils.media

import ir.tapsell.mediation.core.internal.TapsellException

object Player {
    class PlaybackException(message: String, cause: Throwable?) : TapsellException(message, cause)
}
