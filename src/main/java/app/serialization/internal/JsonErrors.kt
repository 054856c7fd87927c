/*
 * The errors of the hand-written adapters, from Moshi's own helpers.
 */
package app.serialization.internal

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

/**
 * Both build the exception without throwing it, so callers write throw. Moshi's helpers put the
 * property name, JSON name and reader path in the message.
 */
object JsonErrors {
    fun nullField(propertyName: String, jsonName: String, reader: JsonReader): JsonDataException =
        Util.unexpectedNull(propertyName, jsonName, reader)

    fun missingField(propertyName: String, jsonName: String, reader: JsonReader): JsonDataException =
        Util.missingProperty(propertyName, jsonName, reader)
}
