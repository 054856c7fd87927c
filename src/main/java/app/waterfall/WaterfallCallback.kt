/*
 * What takes a zone's freshly fetched waterfall (WaterfallFetchHandler).
 */
package app.waterfall

import ir.tapsell.mediation.ad.waterfall.Waterfall

typealias WaterfallCallback = (Waterfall) -> Unit
