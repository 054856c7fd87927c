// Stand-in for the Flutter embedding's io.flutter.plugin.common.MethodCall (the Flutter SDK is
// not served here): a call's method name and its arguments, as the app's handler reads them.
package io.flutter.plugin.common

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {

    /** The named argument when the arguments are a map, else null. */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?
}
