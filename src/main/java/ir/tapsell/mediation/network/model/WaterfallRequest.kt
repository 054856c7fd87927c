/*
 * The body of a waterfall request: the installed-apps facts and the developer's values.
 */
package ir.tapsell.mediation.network.model

data class WaterfallRequest(val extraParams: ExtraParams = ExtraParams())
