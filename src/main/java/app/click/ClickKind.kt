/*
 * The two kinds of element click.
 */
package app.click

enum class ClickKind {
    INTERNAL,
    EXTERNAL,
}
