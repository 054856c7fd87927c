/*
 * Thrown at start-up when the application manifest lacks a valid mediation app key.
 */
package ir.tapsell.mediation.core.internal.init

import ir.tapsell.mediation.core.internal.TapsellException

class TapsellManifestException(message: String) : TapsellException(message)
