/*
 * The failure path a task run hands to its attempt limit (TaskResultCallback's kind 0).
 */
package app.core

typealias AbortAction = () -> Unit
