// Stand-in for the Flutter embedding's io.flutter.plugin.common.MethodChannel (the Flutter SDK is
// not served here): a named channel over the engine's messenger, carrying calls without a codec.
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger, val name: String) {

    interface Result {
        fun success(result: Any?)

        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)

        fun notImplemented()
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.setMessageHandler(name, handler)
    }

    fun invokeMethod(method: String, arguments: Any?, callback: Result?) {
        messenger.send(name, MethodCall(method, arguments), callback)
    }
}
