/*
 * Hands out an object of the SDK's components (javax.inject.Provider's role).
 */
package app.di

fun interface InstanceProvider<T> {
    fun get(): T
}
