/*
 * Builds a label-driven adapter for one base type from subtypes registered beforehand. Class
 * subtypes get their adapters from the registry. Registered objects are wrapped in constant
 * adapters that yield that same instance. On each call, create copies the registrations into a
 * label-to-adapter map and two reverse maps. It hands these, with the label key and an optional
 * fallback, to PolymorphicAdapter.
 */
package app.json

import adnetwork.state.DefaultCompletionCallback
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import serialization.PolymorphicAdapter
import java.lang.reflect.Type

class PolymorphicAdapterFactory(private val baseType: Class<*>?, val labelKey: String?) :
    JsonAdapter.Factory {
    /**
     * Label to class, in registration order. A label appears either here or in subtypeObjects,
     * never in both.
     */
    val subtypeClasses: LinkedHashMap<String, Class<*>?> = LinkedHashMap()
    /**
     * Label to a fixed object that decoding the label returns as is.
     */
    val subtypeObjects: LinkedHashMap<String?, Any> = LinkedHashMap()
    /**
     * When set, it is wrapped as a constant adapter and passed as the fallback.
     */
    var fallbackAdapter: DefaultCompletionCallback? = null
    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        // Only the raw type is compared, so every parameterization of the base type matches. Any
        // annotation on the request makes the factory decline.
        if (Types.getRawType(type) != baseType || !annotations.isEmpty()) {
            return null
        }
        val subtypeClasses = subtypeClasses
        val subtypeObjects = subtypeObjects
        val subtypeAdapters: MutableMap<String?, JsonAdapter<Any>> =
            LinkedHashMap(subtypeClasses.size + subtypeObjects.size)
        val labels: MutableMap<Class<*>?, String> = LinkedHashMap(subtypeClasses.size)
        val objectSubtypeLabels: MutableMap<Any, String?> = LinkedHashMap(subtypeObjects.size)
        // Fills the reverse map from class to label alongside the adapters. The linked maps keep
        // registration order.
        for ((key, subtype) in subtypeClasses) {
            labels[subtype] = key
            subtypeAdapters[key] = moshi.adapter<Any>(subtype, Util.NO_ANNOTATIONS, null)
        }
        for ((key, subtype) in subtypeObjects) {
            objectSubtypeLabels[subtype] = key
            // The constant adapter returns the registered object itself, so every decode of this
            // label yields that one shared instance.
            subtypeAdapters[key] = TimeUnitAdapter(subtype)
        }
        // The maps are rebuilt on each call, so registrations made after create do not reach
        // adapters already built.
        return PolymorphicAdapter(
            labelKey,
            subtypeAdapters,
            labels,
            objectSubtypeLabels,
            if (fallbackAdapter != null) TimeUnitAdapter(fallbackAdapter) else null,
            moshi.adapter(Any::class.java)
        ).build()
    }

    /**
     * Registers the class [subtype] under [label].
     *
     * @throws IllegalArgumentException if [label] is already registered or [subtype] is already
     * registered as a class subtype.
     */
    fun registerSubtype(subtype: Class<*>?, label: String) {
        // A label must be free in both maps, so one label can't name both a class and an object.
        // The same class under two labels is refused too.
        require(
            !(subtypeClasses.containsKey(label) || subtypeObjects.containsKey(label)
                    || subtypeClasses.containsValue(subtype))
        ) { "Subtypes and labels must be unique." }
        subtypeClasses[label] = subtype
    }

    /**
     * Registers the object [subtype] under [label].
     *
     * @throws IllegalArgumentException if [label] or [subtype] is already registered.
     */
    fun registerValue(label: String?, subtype: Any) {
        // Objects are matched by equals, so two equal objects can't be registered under different
        // labels.
        require(
            !(subtypeClasses.containsKey(label)
                    || subtypeObjects.containsKey(label)
                    || subtypeObjects.containsValue(subtype))
        ) { "Subtypes and labels must be unique." }
        subtypeObjects[label] = subtype
    }
}
