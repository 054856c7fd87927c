/*
 * Gives Moshi an adapter for ColorValue only. Other types get null so Moshi tries its next
 * factory, and JSON nulls come back as null.
 */
package app.billboard

import app.callbacks.ColorValue
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

internal class ColorAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (type != ColorValue::class.java) return null
        return DefaultTypeAdapter(9).nullSafe()
    }
}
