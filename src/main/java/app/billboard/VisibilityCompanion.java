/*
 * Stateless companion holder for ViewVisibility, declaring no members.
 */
package app.billboard;

public final class VisibilityCompanion {}
