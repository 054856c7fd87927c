/*
 * Acts on PageRegistry entries keyed by ad id. Kind 0 removes the entry, and other kinds emit Unit
 * on the stored SignalSubject if one exists.
 */
package app.billboard

import app.signal.SignalSubject

class AdStoreLambda(
    val adStore: PageRegistry,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> adStore.pagesByAdId.remove(p1 as String)
            else -> {
                val subject = adStore.pagesByAdId[p1 as String] as SignalSubject?
                subject?.emit(Unit)
            }
        }
    }
}
