/*
 * Answer of the user id request.
 */
package ir.tapsell.mediation.core.network.model

data class UserIdResponse(val userId: String?)
