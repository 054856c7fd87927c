/*
 * Base for webview ad elements: fixes the element type to Webview and forwards every shared
 * parameter to AdViewController by position.
 */
package app.billboard;

public abstract class WebviewAdBase extends AdViewController {
    public WebviewAdBase(WebViewElementCommonParams params) {
        super(
                ElementType.Webview, params.tag, params.adId, params.size,
                params.position, params.visibility, params.appearTime,
                params.hideTime, params.mandatory, params.onClick, params.appearAnimations
        );
    }
}
