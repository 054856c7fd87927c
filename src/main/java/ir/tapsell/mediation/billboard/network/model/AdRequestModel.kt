/*
 * The body of a billboard ad load: the request of one zone (labelled with its ad type), the app id
 * and what the device-info source collects.
 */
package ir.tapsell.mediation.billboard.network.model

import request.AdRequestBase

data class AdRequestModel(
    val request: AdRequestBase?,
    val appId: String,
    val deviceInfo: Any?,
)
