/*
 * Thrown by an initializer when a component it depends on was never registered.
 */
package ir.tapsell.mediation.core.internal.init

import ir.tapsell.mediation.core.internal.TapsellException

class ComponentNotAvailableException(message: String) : TapsellException(message)
