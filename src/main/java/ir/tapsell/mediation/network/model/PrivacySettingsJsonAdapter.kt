/*
 * Reads and writes PrivacySettings as a JSON object with three keys. fromJson collects each value
 * in a nullable local, skips unknown keys, and checks the two required fields only after the
 * object is fully read. The ConsentStatus adapter comes from the supplied Moshi instance, so the
 * way consent values are encoded is set there.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import app.consent.ConsentStatus

public class PrivacySettingsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PrivacySettings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userConsentStatus",
      "sdkConsentStatus", "installationSource")

  private val userConsentStatusAdapter: JsonAdapter<ConsentStatus> =
      moshi.adapter(ConsentStatus::class.java, emptySet(), "userConsentStatus")

  private val sdkConsentStatusAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "sdkConsentStatus")

  private val installationSourceAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "installationSource")

  public override fun fromJson(reader: JsonReader): PrivacySettings {
    var userConsentStatus: ConsentStatus? = null
    var sdkConsentStatus: Boolean? = null
    var installationSource: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for either required field throws unexpectedNull right away, naming the
        // property and the JSON key.
        0 -> userConsentStatus = userConsentStatusAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("userConsentStatus", "userConsentStatus", reader)
        1 -> sdkConsentStatus = sdkConsentStatusAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sdkConsentStatus", "sdkConsentStatus", reader)
        // A null value and an absent key both leave installationSource null, so the result cannot
        // tell them apart.
        2 -> installationSource = installationSourceAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // For example, {"userConsentStatus":…,"installationSource":"x"} reads cleanly but throws
    // missingProperty for sdkConsentStatus here.
    return PrivacySettings(
        userConsentStatus = userConsentStatus ?: throw Util.missingProperty("userConsentStatus",
            "userConsentStatus", reader),
        sdkConsentStatus = sdkConsentStatus ?: throw Util.missingProperty("sdkConsentStatus",
            "sdkConsentStatus", reader),
        installationSource = installationSource
    )
  }

  /**
   * A null value_ is rejected, so callers that need to write null must wrap the adapter with
   * nullSafe.
   */
  public override fun toJson(writer: JsonWriter, value_: PrivacySettings?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userConsentStatus")
    userConsentStatusAdapter.toJson(writer, value_.userConsentStatus)
    writer.name("sdkConsentStatus")
    sdkConsentStatusAdapter.toJson(writer, value_.sdkConsentStatus)
    // Whether a null installationSource appears in the output depends on the writer's
    // serializeNulls setting.
    writer.name("installationSource")
    installationSourceAdapter.toJson(writer, value_.installationSource)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PrivacySettings").append(')') }
}
