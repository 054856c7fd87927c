/*
 * Callback that sends a PageHost to the page index fixed at construction; every actionType leads
 * to the same goToPage call.
 */
package app.billboard

import app.paging.PageHost

class PageAction(
    val target : PageHost,
    val pageIndex: Int,
    private val actionType : Int
) : () -> Unit {
    override fun invoke() {
        when (actionType) {
            0 ->
                target.goToPage(pageIndex)

            else ->
                target.goToPage(pageIndex)
        }
    }
}
