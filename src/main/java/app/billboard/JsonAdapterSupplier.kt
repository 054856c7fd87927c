/*
 * Supplies a Moshi JSON adapter on demand as a Function0, so adapter creation can be deferred, for
 * example behind a lazy value. Indexes 0 to 2 ask the Moshi for the single-class adapters for
 * UrlCallbackReport, Event and Report. Any other index builds an adapter for List<Report>.
 */
package app.billboard

import com.squareup.moshi.Types as ParameterizedTypes
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.core.moshi.MoshiProvider
import ir.tapsell.mediation.report.Report
import kotlin.jvm.functions.Function0

class JsonAdapterSupplier : Function0<Any?> {
    @JvmField
    val index: Int
    @JvmField
    val moshi: MoshiProvider

    constructor(moshi: MoshiProvider, index: Int) {
        this.index = index
        this.moshi = moshi
    }

    override fun invoke(): Any? {
        when (index) {
            0 -> {
                return moshi.moshi.adapter(UrlCallbackReport::class.java)
            }

            1 -> {
                return moshi.moshi.adapter(Event::class.java)
            }

            2 -> {
                return moshi.moshi.adapter(Report::class.java)
            }

            else -> {
                // A generic list needs a parameterized type, so the element type is attached
                // before the adapter is asked for.
                val moshiClass = List::class.java
                val elementType = Report::class.java
                val type = ParameterizedTypes.newParameterizedType(moshiClass, elementType)
                return moshi.adapter<Any>(type)
            }
        }
    }
}
