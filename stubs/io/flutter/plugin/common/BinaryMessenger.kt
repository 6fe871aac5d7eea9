// Stand-in for Flutter's BinaryMessenger (the Flutter engine is not served here): it carries plain
// values, with no codecs, between the platform's channels and a Dart side that the start example
// and the tests play.
package io.flutter.plugin.common

class BinaryMessenger {
    internal val methodHandlers = HashMap<String, MethodChannel.MethodCallHandler?>()
    internal val messageHandlers = HashMap<String, (Any?, (Any?) -> Unit) -> Unit>()

    /** The Dart side's listener for what the platform sends: (channel, message) -> its reply. */
    var dartListener: (String, Any?) -> Any? = { _, _ -> null }

    /** A Dart-side call; with no handler on the channel the Dart side gets a MissingPluginException. */
    fun invokeMethod(channel: String, method: String, arguments: Any?, result: MethodChannel.Result) {
        methodHandlers[channel]?.onMethodCall(MethodCall(method, arguments), result)
            ?: result.error("MissingPluginException", "No implementation found for method $method on channel $channel", null)
    }

    /** A Dart-side message; [onReply] gets the platform's reply, null when nothing handles it. */
    fun send(channel: String, message: Any?, onReply: (Any?) -> Unit) {
        messageHandlers[channel]?.invoke(message, onReply) ?: onReply(null)
    }
}
