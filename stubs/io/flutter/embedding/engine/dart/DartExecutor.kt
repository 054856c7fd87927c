// Stand-in for the Flutter embedding's io.flutter.embedding.engine.dart.DartExecutor (the Flutter
// SDK is not served here). No Dart runs: whoever plays the Dart side (a test or the example)
// sends calls with sendFromDart and hears the app's calls through dartSide.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class DartExecutor : BinaryMessenger {
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    /** The Dart side's listener; while it is unset, the app's calls are answered not implemented. */
    var dartSide: ((channel: String, call: MethodCall, callback: MethodChannel.Result?) -> Unit)? = null

    val binaryMessenger: BinaryMessenger
        get() = this

    override fun send(channel: String, call: MethodCall, callback: MethodChannel.Result?) {
        val listener = dartSide
        if (listener == null) callback?.notImplemented() else listener(channel, call, callback)
    }

    override fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /** A call from the Dart side to the app's handler on [channel]; no handler answers not implemented. */
    fun sendFromDart(channel: String, call: MethodCall, result: MethodChannel.Result) {
        val handler = handlers[channel]
        if (handler == null) result.notImplemented() else handler.onMethodCall(call, result)
    }
}
