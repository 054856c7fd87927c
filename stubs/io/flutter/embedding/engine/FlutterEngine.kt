// Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngine (the Flutter SDK
// is not served here): no Dart VM, only the executor whose messenger carries the channels.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor

class FlutterEngine(context: Context) {
    val dartExecutor = DartExecutor()
}
