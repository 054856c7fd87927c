/*
 * Anything that can report a name string through getName.
 */
package app.billboard;

public interface Named {
    String getName();
}
