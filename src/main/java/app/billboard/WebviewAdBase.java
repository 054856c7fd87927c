/*
 * Base for webview ad elements: fixes the element type to Webview and forwards every shared
 * parameter to AdViewController by position.
 */
package app.billboard;

public abstract class WebviewAdBase extends AdViewController {
    public WebviewAdBase(WebViewElementCommonParams params) {
        super(
                BillboardType.Webview, params.getTag(), params.getAdId(), params.getSize(),
                params.getPosition(), params.getVisibility(), params.getAppearTime(),
                params.getHideTime(), params.getMandatory(), params.getOnClick(), params.getAppearAnimations()
        );
    }
}
