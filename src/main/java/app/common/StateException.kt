/*
 * Thrown where a when over an enum found no branch (code 9); it stands for Kotlin's
 * NoWhenBranchMatchedException in Java switches.
 */
package app.common

class StateException(val code: Int) : NoWhenBranchMatchedException()
