/*
 * What a PageAction drives: moving to a page, or queueing a page index again after a failure.
 */
package app.paging

interface PageHost {
    fun goToPage(index: Int)

    fun requeue(index: Int)
}
