/*
 * Interface with no members, used only as a type marker.
 */
package app.billboard;

public interface EmptyMarker {
}
