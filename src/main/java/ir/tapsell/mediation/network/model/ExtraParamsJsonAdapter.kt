/*
 * Reads and writes ExtraParams as a JSON object with two optional maps. fromJson records which
 * keys it saw in a bit mask. If both were seen, it calls the normal constructor; otherwise it
 * calls the Kotlin default-arguments constructor through reflection so that missing properties
 * take their defaults.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class ExtraParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExtraParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("packageParams", "developerParams")

  private val packageParamsAdapter: JsonAdapter<Map<String, Boolean>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Boolean::class.javaObjectType), emptySet(), "packageParams")

  private val developerParamsAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "developerParams")

  /**
   * Volatile makes a constructor found by one thread visible to the others, and two threads racing
   * here only repeat the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ExtraParams>? = null

  public override fun fromJson(reader: JsonReader): ExtraParams {
    var packageParams: Map<String, Boolean>? = null
    var developerParams: Map<String, String>? = null
    // A bit stays set for each property missing from the JSON, so its default value is used
    var mask = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Explicit JSON nulls are accepted for both maps, since both adapters are nullable.
          packageParams = packageParamsAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          developerParams = developerParamsAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // -1 has every bit set, clearing bit 0 gives -2 and then clearing bit 1 gives -4, so -4 means
    // both keys were present. With only packageParams seen, the mask stays -2 and bit 1 tells the
    // default constructor to use developerParams' default.
    if (mask == -4) {
      return ExtraParams(
          packageParams = packageParams,
          developerParams = developerParams
      )
    }
    val localConstructor: Constructor<ExtraParams> = constructorRef
        ?: ExtraParams::class.java.getDeclaredConstructor(Map::class.java, Map::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The trailing null fills the default-constructor marker parameter.
    return localConstructor.newInstance(packageParams, developerParams, mask, null)
  }

  public override fun toJson(writer: JsonWriter, value_: ExtraParams?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("packageParams")
    packageParamsAdapter.toJson(writer, value_.packageParams)
    writer.name("developerParams")
    developerParamsAdapter.toJson(writer, value_.developerParams)
    writer.endObject()
  }

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ExtraParams").append(')') }
}
