/*
 * Eight billboard kinds, from Webview to Progress, in declaration order.
 */
package app.billboard;

public enum BillboardType {
    Webview,
    Image,
    Button,
    Video,
    Rectangle,
    Icon,
    DeviceBackButton,
    Progress;

    private BillboardType() {
    }
}
