/*
 * Body of the user id request.
 */
package ir.tapsell.mediation.core.network.model

data class UserIdRequest(val userHash: String)
