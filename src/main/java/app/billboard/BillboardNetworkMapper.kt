/*
 * The billboard network's ad-response mapper, as the load callbacks (DispatchingLambda 1/2) read it.
 */
package app.billboard

internal val BillboardNetwork.mapper: ElementFactory get() = ElementFactory
