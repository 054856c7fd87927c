/*
 * Tells a loaded playable page's controller that it is displayed (kind 1).
 */
package app.billboard

class ControllerAction(private val page: PlayablePage, private val kind: Int) : () -> Unit {
    override fun invoke() {
        page.webAd?.call("Controller.isDisplayed")
    }
}
