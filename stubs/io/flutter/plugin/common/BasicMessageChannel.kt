// Stand-in for Flutter's BasicMessageChannel and StringCodec (the Flutter engine is not served
// here): messages pass as plain values through the BinaryMessenger, so the codec is not applied.
package io.flutter.plugin.common

interface MessageCodec<T>

class StringCodec private constructor() : MessageCodec<String> {
    companion object {
        @JvmField
        val INSTANCE = StringCodec()
    }
}

class BasicMessageChannel<T>(
    private val messenger: BinaryMessenger,
    private val name: String,
    @Suppress("UNUSED_PARAMETER") codec: MessageCodec<T>
) {
    interface MessageHandler<T> {
        fun onMessage(message: T?, reply: Reply<T>)
    }

    interface Reply<T> {
        fun reply(reply: T?)
    }

    /** Sends [message] to the Dart side's listener; [callback] gets the listener's reply. */
    @Suppress("UNCHECKED_CAST")
    fun send(message: T?, callback: Reply<T>? = null) {
        val answer = messenger.dartListener(name, message)
        callback?.reply(answer as T?)
    }

    @Suppress("UNCHECKED_CAST")
    fun setMessageHandler(handler: MessageHandler<T>) {
        messenger.messageHandlers[name] = { message, onReply ->
            handler.onMessage(message as T?, object : Reply<T> {
                override fun reply(reply: T?) = onReply(reply)
            })
        }
    }
}
