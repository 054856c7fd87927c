/*
 * The background a BillboardView draws: a circular loader or a horizontal shimmer.
 */
package app.billboard

sealed interface BackgroundType
