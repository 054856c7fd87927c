/*
 * What a configurer of the SDK's Moshi receives: it adds adapter factories, in order, to the
 * Moshi being built.
 */
package app.serialization

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class JsonModuleBuilder(private val builder: Moshi.Builder) {
    fun add(factory: JsonAdapter.Factory) {
        builder.add(factory)
    }
}
