/*
 * Declares the two click handler shapes an element can carry, each a data class that passes its
 * ClickKind to the ClickHandler constructor. @JsonClass(generateAdapter = true) pairs each one
 * with a Moshi adapter, OnClick_InternalJsonAdapter or OnClick_ExternalJsonAdapter.
 */
package ir.tapsell.mediation.billboard.ad.element

import app.click.ClickHandler
import app.click.ClickKind

import com.squareup.moshi.JsonClass

/**
 * Groups the click behaviours an element can have:
 * 1. [Internal]: one of the internal [Internal.Action]s.
 * 2. [External]: a click that carries a URL.
 */
object OnClick {

    /**
     * Click of kind [ClickKind.INTERNAL] that triggers an [Action].
     */
    @JsonClass(generateAdapter = true)
    data class Internal(
        val action: Action
    ) : ClickHandler(ClickKind.INTERNAL) {

        /**
         * The possible internal actions.
         */
        enum class Action {
            DISMISS, MUTE, NO_ACTION
        }
    }

    /**
     * Click of kind [ClickKind.EXTERNAL] that carries a [url].
     */
    @JsonClass(generateAdapter = true)
    data class External(
        val url: String
    ) : ClickHandler(ClickKind.EXTERNAL)
}
