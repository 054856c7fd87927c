/*
 * The mediator's show side: the request store (in the provider container) gives the fill of an ad
 * id, the network registry the adapter that serves its network and type, and the report store takes
 * the impression reports. pendingItems holds the ids of the ads being shown.
 */
package app.mediation.impl

import adnetwork.state.AdFillResolver
import adnetwork.state.AdNetworkRegistry
import adnetwork.state.RequestStateStore
import app.analytics.EventReporter
import app.di.Container
import ir.tapsell.mediation.report.AdReportStore

internal class Mediator(
    val providerContainer: Container,
    val networkRegistry: AdNetworkRegistry,
    val reporter: EventReporter,
    val reportStorage: AdReportStore
) {
    val pendingItems: MutableSet<String> = LinkedHashSet()

    val adapterProvider: AdFillResolver
        get() = (providerContainer.value as RequestStateStore).store
}
