/*
 * Start-up gates of the SDK core: work given to a gate before it completes waits until it does.
 */
package app.bootstrap

import app.json.DeferredAction

class CoreLifecycle {
    val workManagerInitialized = DeferredAction()
    val readyActions = DeferredAction()
}
