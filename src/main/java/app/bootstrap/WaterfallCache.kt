/*
 * The waterfall manager's cache: the latest waterfall of each zone, by zone id.
 */
package app.bootstrap

import ir.tapsell.mediation.ad.waterfall.Waterfall

typealias WaterfallCache = MutableMap<String, Waterfall>
