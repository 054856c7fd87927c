/*
 * The billboard event store (CallbackReportQueue.reports of the event queue): first the billboard
 * config, second the stored pending events, third the lazy event serializer.
 */
package container

typealias AdHost = Triple<Any?, Any?, Any?>
