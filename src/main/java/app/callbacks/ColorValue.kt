/*
 * A colour of an ad model, read from a colour string such as "#FF000000".
 */
package app.callbacks

data class ColorValue(val value: Int)
