/*
 * The relay (SignalSubject) under the name SessionContext uses; the type argument names what the
 * relay carries.
 */
package app.events

import app.signal.SignalSubject

@Suppress("unused")
typealias AdsSourceFactoryHandler<T> = SignalSubject
