/*
 * The stored list (PersistedList) under the name its users import.
 */
package app.bootstrap

typealias EventSet<T> = PersistedList<T>
