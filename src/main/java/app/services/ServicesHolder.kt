/*
 * The billboard network's services: the ad-load API, the billboard config API, the report API and
 * the device-info source. Callers read them by name and cast the loosely typed ones.
 */
package app.services

import app.billboard.ReportApi

class ServicesHolder(
    val api: Any?,
    val billboardApi: Any?,
    val reportApi: ReportApi,
    val deviceInfoSource: Any?,
)
