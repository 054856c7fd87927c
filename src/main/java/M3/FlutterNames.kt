// Name the host code uses for the Flutter embedding's method result.
package M3

typealias i_2 = io.flutter.plugin.common.MethodChannel.Result
