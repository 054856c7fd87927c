/*
 * Reported when a billboard webview is asked for an action (load, function execution) that its
 * current load state does not allow.
 */
package ir.tapsell.mediation.billboard.utils.webview

import ir.tapsell.mediation.core.internal.TapsellException

class IllegalWebviewStateException(state: String, action: String) :
    TapsellException("Webview $action was requested in $state state")
