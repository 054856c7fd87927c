/*
 * Static holder of the SDK (in the older ad SDK's package): the shared manifest metadata reader
 * and the Sentry data source.
 */
package ir.tapsell.sdk

object TapsellSdk {
    @JvmStatic
    var instance: MetadataReader? = null

    private var dataSource: ir.tapsell.mediation.sentry.SentryReporter? = null

    @JvmStatic
    fun setDataSource(source: ir.tapsell.mediation.sentry.SentryReporter) {
        dataSource = source
    }
}
