/*
 * Marker of the objects that initializers register in SdkComponentRegistry.
 */
package app.components

interface Component
