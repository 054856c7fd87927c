/*
 * The revenue an ad network reports for one impression.
 */
package ir.tapsell.mediation.adnetwork.adapter

data class AdRevenue(
    val value: Double,
    val currency: String,
)
