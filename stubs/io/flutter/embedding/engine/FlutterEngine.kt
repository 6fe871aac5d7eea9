// Stand-in for the Flutter engine (not served here): no Dart VM, only the messenger that carries
// plain values between the plugins and a Dart side that the start example and the tests play.
package io.flutter.embedding.engine

import io.flutter.plugin.common.BinaryMessenger

class FlutterEngine {
    val dartExecutor = DartExecutor()
}

class DartExecutor {
    val binaryMessenger = BinaryMessenger()
}
