/*
 * Stateless companion holder for Visibility2, declaring no members.
 */
package app.billboard;

public final class VisibilityCompanion {}
