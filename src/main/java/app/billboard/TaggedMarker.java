/*
 * Interface with no members that types implement purely as a marker.
 */
package app.billboard;

public interface TaggedMarker {}
