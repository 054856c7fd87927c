/*
 * A source of data for the periodic Sentry report.
 */
package app.diagnostics

interface MapProvider {
    fun provide(): Map<String, Any?>
}
