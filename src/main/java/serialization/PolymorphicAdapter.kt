/*
 * The adapter that PolymorphicAdapterFactory builds for one base type. Reading finds the label
 * under the label key and hands the object to the adapter of that label; a label registered as a
 * fixed object (or an unknown or missing label when a fallback is set) consumes the JSON object
 * and yields that object. Writing puts the label first, then the subtype's own fields; a value
 * the factory does not know is written by the fallback when one is set.
 */
package serialization

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class PolymorphicAdapter(
    labelKey: String?,
    private val subtypeAdapters: Map<String?, JsonAdapter<Any>>,
    private val labels: Map<Class<*>?, String>,
    private val objectSubtypeLabels: Map<Any, String?>,
    private val fallbackAdapter: JsonAdapter<Any>?,
    private val objectAdapter: JsonAdapter<Any>,
) : JsonAdapter<Any>() {
    private val labelKey: String = requireNotNull(labelKey)

    fun build(): JsonAdapter<Any> = nullSafe()

    override fun fromJson(reader: JsonReader): Any? {
        val label = reader.peekJson().use { labelOf(it) }
        val adapter = subtypeAdapters[label]
        if (adapter != null && label !in objectSubtypeLabels.values) {
            return adapter.fromJson(reader)
        }
        val constant = adapter ?: fallbackAdapter ?: throw JsonDataException(
            "Expected one of ${subtypeAdapters.keys} for key '$labelKey' but found '$label'." +
                " Register a subtype for this label."
        )
        objectAdapter.fromJson(reader)
        return constant.fromJson(reader)
    }

    private fun labelOf(reader: JsonReader): String? {
        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.nextName() != labelKey) {
                reader.skipValue()
            } else if (reader.peek() != JsonReader.Token.STRING) {
                throw JsonDataException(
                    "Expected a string label for key '$labelKey' but found ${reader.peek()} at ${reader.path}"
                )
            } else {
                return reader.nextString()
            }
        }
        if (fallbackAdapter == null) {
            throw JsonDataException("Missing label for $labelKey")
        }
        return null
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        // A subtype of a registered subtype (Report.Impression.Clicked under IMPRESSION) is
        // written under the label of its nearest registered superclass.
        var label = objectSubtypeLabels[value!!]
        var type: Class<*>? = value.javaClass
        while (label == null && type != null) {
            label = labels[type]
            type = type.superclass
        }
        if (label == null) {
            fallbackAdapter?.toJson(writer, value) ?: throw IllegalArgumentException(
                "Expected one of ${labels.keys + objectSubtypeLabels.keys} but found $value, a" +
                    " ${value.javaClass}. Register this subtype."
            )
            return
        }
        writer.beginObject()
        writer.name(labelKey).value(label)
        val flattenToken = writer.beginFlatten()
        subtypeAdapters.getValue(label).toJson(writer, value)
        writer.endFlatten(flattenToken)
        writer.endObject()
    }

    override fun toString(): String = "PolymorphicAdapter($labelKey)"
}
