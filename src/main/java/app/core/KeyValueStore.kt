/*
 * A store of values by key, as the waterfall manager keeps its waterfalls by zone id.
 */
package app.core

typealias KeyValueStore = Map<String, *>
