/*
 * Marker of the objects that initializers register in ComponentRegistry2.
 */
package app.components

interface Component
