/*
 * Checks that Moshi's adapter for ExtraParams skips an unknown field and leaves developerParams
 * null, and that with serializeNulls it writes that null back out.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtraParamsJsonTest {
    private val adapter = Moshi.Builder().build().adapter(ExtraParams::class.java)

    @Test
    fun readsAndWritesThroughItsOwnAdapter() {
        val read = adapter.fromJson("""{"packageParams":{"ir.divar":true},"unknown":1}""")!!
        assertEquals(ExtraParams(mapOf("ir.divar" to true), null), read)
        assertEquals("""{"packageParams":{"ir.divar":true},"developerParams":null}""", adapter.serializeNulls().toJson(read))
    }
}
