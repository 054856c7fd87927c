/*
 * The names the Legacy tasks call a request handler's answers by (onRequestSuccess, failRequest)
 * for the ones it declares (onRequestSucceeded, onRequestFailed).
 */
package tapsell.adapter

import adnetwork.state.AbstractRequestHandler

internal fun AbstractRequestHandler.onRequestSuccess(id: String) = onRequestSucceeded(id)

internal fun AbstractRequestHandler.failRequest(id: String, message: String) = onRequestFailed(id, message)
