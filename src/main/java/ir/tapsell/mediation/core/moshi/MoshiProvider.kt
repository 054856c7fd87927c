/*
 * The SDK's Moshi. Duration numbers are read by TimeUnitAdapterFactory; the components add their
 * polymorphic factories through configurers; classes with no adapter of their own are read by
 * KotlinJsonAdapterFactory, added last. A configurer added later rebuilds the Moshi.
 */
package ir.tapsell.mediation.core.moshi

import app.json.TimeUnitAdapterFactory
import app.serialization.JsonModuleBuilder
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Type

class MoshiProvider {
    private val configurers = ArrayList<(JsonModuleBuilder) -> Any?>()
    private var built: Moshi? = null

    val moshi: Moshi
        get() = synchronized(this) {
            built ?: Moshi.Builder().also { builder ->
                builder.add(TimeUnitAdapterFactory.instance)
                val module = JsonModuleBuilder(builder)
                configurers.forEach { it(module) }
                builder.add(KotlinJsonAdapterFactory())
            }.build().also { built = it }
        }

    val adapters: Moshi get() = moshi

    inline fun <reified T> adapter(): JsonAdapter<T> = moshi.adapter(T::class.java)

    fun <T> adapter(type: Type): JsonAdapter<T> = moshi.adapter(type)

    fun addConfigurer(configurer: (JsonModuleBuilder) -> Any?) {
        synchronized(this) {
            configurers.add(configurer)
            built = null
        }
    }

    fun register(configurer: (JsonModuleBuilder) -> Any?) = addConfigurer(configurer)
}
