/*
 * What a click on an element does, read under the "type" label: an action inside the ad
 * (INTERNAL) or a link to open (EXTERNAL).
 */
package app.click

abstract class ClickHandler(val kind: ClickKind)
