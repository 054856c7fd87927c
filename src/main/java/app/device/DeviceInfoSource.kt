/*
 * The device facts that a billboard ad load sends (AdRequestModel.deviceInfo): the connection
 * type of the device, as ConnectionTypeHelper classifies it.
 */
package app.device

import adnetwork.state.ConnectionTypeHelper
import android.content.Context

class DeviceInfoSource(private val context: Context) {
    fun collectDeviceInfo(): Map<String, Any?> =
        mapOf("connectionType" to ConnectionTypeHelper(context, 0).getConnectionType().name)
}
