// Stand-in for the Flutter embedding's io.flutter.plugin.common.BinaryMessenger (the Flutter SDK
// is not served here): passes method calls as objects instead of encoded bytes.
package io.flutter.plugin.common

interface BinaryMessenger {
    /** Sends [call] on [channel] to the Dart side; [callback] gets its answer. */
    fun send(channel: String, call: MethodCall, callback: MethodChannel.Result?)

    fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?)
}
