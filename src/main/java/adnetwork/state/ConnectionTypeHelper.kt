/*
 * Classifies the device's current network connection as a NetworkConnectionType value by using the platform
 * ConnectivityManager. The backing service is resolved lazily on first use through one of two
 * initializers chosen by kind, so constructing the helper touches no system service.
 * getConnectionType first checks ACCESS_NETWORK_STATE, then inspects the active network's
 * transports, and returns Unknown instead of throwing on any exception.
 */
package adnetwork.state

import android.Manifest.permission
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import adnetwork.state.DispatchLambda as HelperInitializer

class ConnectionTypeHelper(val context: Context, kind: Int) {

    // The system service this helper works with depends on its kind.
    private val connectivityManager: Any? by when (kind) {
        1 -> lazy(HelperInitializer(this, 0))
        else -> lazy { context.getSystemService(Context.CONNECTIVITY_SERVICE) }
    }

    @Suppress("DEPRECATION")
    fun getConnectionType(): NetworkConnectionType {
        return try {
            // Without this permission the connection cannot be queried, so the result is Unknown
            // rather than NotConnected.
            if (context.checkCallingOrSelfPermission(permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {

                // A null manager or no active network leaves the capabilities null, which gives
                // NotConnected; a value of another type throws ClassCastException, which the catch
                // turns into Unknown.
                val manager = connectivityManager as ConnectivityManager?
                val networkCapabilities = manager?.getNetworkCapabilities(manager.activeNetwork)

                networkCapabilities?.let {
                    // The checks run in order, so a network with several transports gets the first
                    // match: a VPN running over Wi-Fi reports Wifi, not VPN.
                    when {
                        it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                            NetworkConnectionType.Wifi
                        }
                        it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                            NetworkConnectionType.Mobile
                        }
                        it.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> {
                            NetworkConnectionType.VPN
                        }
                        it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                            NetworkConnectionType.Ethernet
                        }
                        else -> {
                            NetworkConnectionType.Unknown
                        }
                    }
                } ?: NetworkConnectionType.NotConnected

            } else {
                NetworkConnectionType.Unknown
            }
        } catch (e: Exception) {
            NetworkConnectionType.Unknown
        }
    }
}
