/*
 * The name under which the element classes take the constraint set of their page layout.
 */
package androidx.constraintlayout.widget

typealias k_2 = ConstraintSet
