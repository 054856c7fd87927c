/*
 * An observer slot of a subject: the key it waits for and the action stored to run for it.
 */
package reactive

class SubjectObserver {
    var key: Any? = null
    var callback: Any? = null
}
