/*
 * A dependency the mediator is built with; the show path reads nothing from it.
 */
package app.analytics

class EventReporter
