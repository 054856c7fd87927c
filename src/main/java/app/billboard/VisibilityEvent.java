/*
 * Two visibility transitions, which EventSwitchMaps numbers 1 and 2.
 */
package app.billboard;

public enum VisibilityEvent {
    APPEARED,
    DISAPPEARED;

    private VisibilityEvent() {
    }
}
