/*
 * An interface that adds no members to BaseComponent.
 */
package app.billboard;

import app.core.BaseComponent;

public interface RenderTarget extends BaseComponent {
}
