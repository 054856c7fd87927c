// Names the host code uses for the Flutter embedding's channel types.
package N3

typealias n_2 = io.flutter.plugin.common.MethodCall
typealias o_2 = io.flutter.plugin.common.MethodChannel.MethodCallHandler
typealias p_2 = io.flutter.plugin.common.MethodChannel.Result
