/*
 * Google Play services presence on the device, built by the core at start-up.
 */
package helper

import android.content.Context

class GoogleServicesHelper(val context: Context)
