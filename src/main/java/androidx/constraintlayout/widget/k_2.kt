// The name the billboard elements give the constraint set their layout step receives.
package androidx.constraintlayout.widget

typealias k_2 = ConstraintSet
