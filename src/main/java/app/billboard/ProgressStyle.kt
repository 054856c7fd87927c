/*
 * The drawable a ProgressIndicatorView draws: a circle (CircularShape) or a horizontal bar
 * (HorizontalStyle).
 */
package app.billboard

sealed interface ProgressStyle : TaggedMarker
