/*
 * A subscription's replay state: the value held for the observer until it is handed on.
 */
package reactive

class SubjectState(val subscription: Subscription) {
    var pendingValue: Any? = null

    class Subscription(val observer: (Any?) -> Unit)
}
