/*
 * What a failed waterfall fetch runs: the task's retry path.
 */
package app.billboard

typealias FetchFailureCallback = () -> Unit
