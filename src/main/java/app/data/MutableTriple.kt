/*
 * Three untyped slots, used as a small holder (a request, a dependency set).
 */
package app.data

class MutableTriple {
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
}
