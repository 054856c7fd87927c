/*
 * Declares the callback kinds an ad can carry as a sealed hierarchy. The base class holds the five
 * JSON-mapped fields that every kind shares, and each subclass passes them through unchanged, with
 * Custom adding triggerTime. Each subclass requests a generated JSON adapter. No JSON field names
 * the kind, so which subclass gets built depends only on the adapter used to read it.
 */
package ir.tapsell.mediation.billboard.ad.callback

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime as AnimationSpec
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class Callback(
    @Json(name = "tag")
    val tag: String,
    @Json(name = "url")
    val url: String,
    @Json(name = "tryCount")
    val tryCount: Int,
    @Json(name = "successReport")
    val successReport: Boolean,
    @Json(name = "failureReport")
    val failureReport: Boolean
) {
    @JsonClass(generateAdapter = true)
    class Impression(
        tag: String,
        url: String,
        tryCount: Int,
        successReport: Boolean,
        failureReport: Boolean
    ) : Callback(tag, url, tryCount, successReport, failureReport)

    @JsonClass(generateAdapter = true)
    class Closure(
        tag: String,
        url: String,
        tryCount: Int,
        successReport: Boolean,
        failureReport: Boolean
    ) : Callback(tag, url, tryCount, successReport, failureReport)

    @JsonClass(generateAdapter = true)
    class Click(
        tag: String,
        url: String,
        tryCount: Int,
        successReport: Boolean,
        failureReport: Boolean
    ) : Callback(tag, url, tryCount, successReport, failureReport)

    @JsonClass(generateAdapter = true)
    class Failure(
        tag: String,
        url: String,
        tryCount: Int,
        successReport: Boolean,
        failureReport: Boolean
    ) : Callback(tag, url, tryCount, successReport, failureReport)

    /**
     * The only kind with a field of its own; its adapter treats triggerTime as required, like the
     * shared fields.
     */
    @JsonClass(generateAdapter = true)
    class Custom(
        tag: String,
        url: String,
        tryCount: Int,
        successReport: Boolean,
        failureReport: Boolean,
        @Json(name = "triggerTime")
        val triggerTime: AnimationSpec
    ) : Callback(tag, url, tryCount, successReport, failureReport)
}
