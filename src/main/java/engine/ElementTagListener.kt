/*
 * A listener of one element of an ad, chosen by its tag; [kind] tells which element event it
 * was registered for.
 */
package engine

open class ElementTagListener(val tag: String, val callback: () -> Unit, val kind: Int)

class ElementTagHandler(tag: String, kind: Int, callback: () -> Unit) : ElementTagListener(tag, callback, kind)
