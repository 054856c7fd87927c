/*
 * Pairs an ad id with its failure message; equality compares both fields.
 */
package app.billboard

data class FailedAdInfo(
    val adId: String,
    val message: String,
)
