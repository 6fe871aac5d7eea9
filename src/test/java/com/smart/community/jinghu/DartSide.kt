package com.smart.community.jinghu

import android.app.Activity
import android.content.Intent
import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Plays the Dart side for the start example and the tests: launches MainActivity as Android does,
 * calls and messages on its channels, and tells what the app did meanwhile.
 */
class DartSide {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()
    private val messenger = activity.flutterEngine!!.dartExecutor.binaryMessenger
    private val happened = ArrayList<String>()
    private var toasts = ShadowToast.shownToastCount()

    /** Every activity that the app started. */
    val started = ArrayList<Intent>()

    init {
        messenger.dartListener = { channel, message -> happened.add("$channel => $message"); null }
    }

    /** The answer to a call, waiting up to 5 s with the main looper running. */
    fun call(channel: String, method: String, arguments: Any? = null): String {
        var answer: String? = null
        messenger.invokeMethod(channel, method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { answer = "success $result" }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                answer = "error $errorCode $errorMessage $errorDetails"
            }
            override fun notImplemented() { answer = "notImplemented" }
        })
        val end = System.currentTimeMillis() + 5000
        settle()
        while (answer == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            settle()
        }
        return answer ?: "no answer"
    }

    fun send(channel: String, message: Any?): String {
        var reply = "no reply"
        messenger.send(channel, message) { reply = "reply $it" }
        settle()
        return reply
    }

    /** A new intent with a string extra, as a notification tap delivers it. */
    fun intent(key: String, value: String) {
        controller.pause().newIntent(Intent(activity, MainActivity::class.java).putExtra(key, value)).resume()
        settle()
    }

    /** Returns [resultCode] to the activity's last startActivityForResult. */
    fun result(resultCode: Int) {
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, resultCode, null)
        settle()
    }

    /** What happened since the last call: messages to the Dart side, toasts, started activities. */
    fun events(): List<String> {
        settle()
        return ArrayList(happened).also { happened.clear() }
    }

    @Suppress("UNCHECKED_CAST")
    private fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
        while (true) {
            val intent = shadowOf(activity.application).nextStartedActivity ?: break
            val component = intent.component
            started.add(intent)
            happened.add("started ${intent.action} ${component?.className} ${intent.data}")
            if (component != null && component.packageName == activity.packageName) {
                Robolectric.buildActivity(Class.forName(component.className) as Class<Activity>, intent).setup()
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            happened.add("toast ${ShadowToast.getTextOfLatestToast()}")
        }
    }
}
