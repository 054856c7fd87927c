/*
 * A Sentry event as SentryReporter builds it: level, release, tags, message, the SDK module
 * version, app/os/device/user contexts, extra data and the exception chain.
 */
package ir.tapsell.mediation.sentry.model

import com.squareup.moshi.Json

data class SentryEventModel(
    @Json(name = "platform") val platform: String,
    @Json(name = "level") val level: String,
    @Json(name = "release") val release: String,
    @Json(name = "tags") val tags: TagsModel,
    @Json(name = "message") val message: String,
    @Json(name = "modules") val modules: ModulesModel,
    @Json(name = "contexts") val contexts: ContextModel,
    @Json(name = "extra") val extra: Map<String, Any?>,
    @Json(name = "exception") val exception: ExceptionModel?
) {
    /**
     * This is written as a one-entry object whose key is the module name "tapsell-mediation" and
     * whose value is the version string.
     */
    data class ModulesModel(@Json(name = "tapsell-mediation") val version: String)

    /**
     * Only id is required; ad_id and device_id may be null.
     */
    data class UserModel(
        @Json(name = "id") val id: String,
        @Json(name = "ad_id") val adId: String?,
        @Json(name = "device_id") val deviceId: String?
    )

    /**
     * All four contexts are required, so an event cannot be built without app, os, device and user
     * data.
     */
    data class ContextModel(
        @Json(name = "app") val app: AppModel,
        @Json(name = "os") val os: OsModel,
        @Json(name = "device") val device: DeviceModel,
        @Json(name = "user") val user: UserModel
    ) {
        /**
         * app_build is a Long while min_sdk and target_sdk are Ints; app_version alone may be
         * null.
         */
        data class AppModel(
            @Json(name = "app_name") val appName: String,
            @Json(name = "app_identifier") val appIdentifier: String,
            @Json(name = "app_version") val appVersion: String?,
            @Json(name = "app_build") val appBuild: Long,
            @Json(name = "min_sdk") val minSdk: Int,
            @Json(name = "target_sdk") val targetSdk: Int
        )

        data class OsModel(
            @Json(name = "name") val name: String,
            @Json(name = "version") val version: String?,
            @Json(name = "sdk") val sdk: Int,
            @Json(name = "rooted") val rooted: Boolean
        )

        /**
         * Only simulator and screen_resolution are required; every other device reading may be
         * null.
         */
        data class DeviceModel(
            @Json(name = "family") val family: String?,
            @Json(name = "model") val model: String?,
            @Json(name = "arch") val arch: String?,
            @Json(name = "cpu_abi") val cpuAbi: String?,
            @Json(name = "brand") val brand: String?,
            @Json(name = "orientation") val orientation: String?,
            @Json(name = "memory_size") val memorySize: Long?,
            @Json(name = "free_memory") val freeMemory: Long?,
            @Json(name = "low_memory") val lowMemory: Boolean?,
            @Json(name = "simulator") val simulator: Boolean,
            @Json(name = "battery_level") val batteryLevel: Float?,
            @Json(name = "charging") val charging: Boolean?,
            @Json(name = "screen_resolution") val screenResolution: String
        )
    }

    /**
     * A flat set of tags; project, developer_platform, target_sdk, min_sdk and level are required,
     * while device and os_version may be null.
     */
    data class TagsModel(
        @Json(name = "device") val device: String?,
        @Json(name = "project") val project: String,
        @Json(name = "developer_platform") val developerPlatform: String,
        @Json(name = "target_sdk") val targetSdk: Int,
        @Json(name = "min_sdk") val minSdk: Int,
        @Json(name = "level") val level: String,
        @Json(name = "os_version") val osVersion: String?
    )

    /**
     * The chain sits under a "values" key, with one Item for each exception in it.
     */
    data class ExceptionModel(@Json(name = "values") val values: List<Item>) {
        data class Item(
            @Json(name = "type") val type: String?,
            @Json(name = "value") val value: String?,
            @Json(name = "module") val module: String?,
            @Json(name = "stacktrace") val stacktrace: StackTraceModel
        ) {
            data class StackTraceModel(@Json(name = "frames") val frames: List<FrameModel>) {
                /**
                 * Each frame needs module, function, in_app and an Int lineno; only filename may
                 * be null.
                 */
                data class FrameModel(
                    @Json(name = "filename") val filename: String?,
                    @Json(name = "module") val module: String,
                    @Json(name = "in_app") val inApp: Boolean,
                    @Json(name = "function") val function: String,
                    @Json(name = "lineno") val lineno: Int
                )
            }
        }
    }
}
