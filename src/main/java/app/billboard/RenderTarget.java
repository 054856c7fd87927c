/*
 * An interface that adds no members to BaseComponent.
 */
package app.billboard;

import app.components.Component;

public interface RenderTarget extends Component {
}
