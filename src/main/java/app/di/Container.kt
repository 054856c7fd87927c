/*
 * A shared slot of the mediator's object graph: holds one value (the lifecycle form is built with
 * its kind number, 26) and the listeners that wait on it.
 */
package app.di

import app.util.Listeners

class Container(val value: Any?) {
    val listeners = Listeners()
}
