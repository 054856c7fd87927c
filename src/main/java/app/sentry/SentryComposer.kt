/*
 * The facts of the device and app that SentryReporter puts into each event, with the config.
 */
package app.sentry

import android.content.Context
import helper.ApplicationInfoHelper
import helper.GoogleServicesHelper

class SentryComposer(
    val context: Context,
    val config: SentryConfig,
    val deviceIdHelper: DeviceIdHelper,
    val googleServicesHelper: GoogleServicesHelper,
    val applicationInfoHelper: ApplicationInfoHelper,
    val deviceInfoHelper: DeviceInfoHelper,
    val deviceInfoProvider: DeviceInfoProvider
)
