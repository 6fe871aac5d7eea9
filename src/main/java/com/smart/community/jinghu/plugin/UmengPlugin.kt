/*
 * Connects two Flutter channels to push-notification helpers. A method channel answers SDK init,
 * token and notification-permission calls. A string message channel lets Dart ask for the token
 * and carries strings pushed from native code. registerPlugin creates both channels and stores the
 * message channel in a companion field, so sendMessage sends nothing until registration has run.
 */
package com.smart.community.jinghu.plugin

import com.smart.community.jinghu.MainActivity
import com.smart.community.jinghu.MyApplication
import com.smart.community.jinghu.MyPreferences
import com.smart.community.jinghu.intefaces.ActivityOnResult
import com.smart.community.jinghu.utils.NotificationUtil
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.StringCodec

class UmengPlugin(var activity: MainActivity) : MethodCallHandler, BasicMessageChannel.MessageHandler<String> {

    var listener : ActivityOnResult ?= null

    companion object {
        private const val TAG = "UmengPlugin"

        /** Plugin registration.  */
        @JvmStatic
        fun registerPlugin(binaryMessenger: BinaryMessenger, activity: MainActivity): UmengPlugin {
            // One instance handles both the message channel and the method channel.
            return UmengPlugin(activity).let {
                //注意：这里注册了channel
                baseMsgChannel = BasicMessageChannel<String>(
                    binaryMessenger,
                    "com.smart.community.jinghu/umeng_send_channel",
                    StringCodec.INSTANCE
                )
                baseMsgChannel?.setMessageHandler(it)
                val channel = MethodChannel(binaryMessenger, "com.smart.community.jinghu/umeng_channel")
                channel.setMethodCallHandler(it)
                it
            }
        }

        @JvmField
        var baseMsgChannel: BasicMessageChannel<String>? = null
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            //初始化友盟SDK
            "initUmengSDK" -> {
                MyApplication.initUMeng(activity)
                result.success("initFinish")
                // The consent flag is written after init runs and after the reply is sent.
                MyPreferences.getInstance(activity).agreePrivacyAgreement = true
            }
            //获取友盟token
            "getUmengToken" -> {
                // Replies with whatever token MyApplication holds at the time of the call.
                result.success(MyApplication.sUmengToken)
            }
            "checkNoticeEnable"->{
                //check通知是否启用
                if (NotificationUtil.isNotificationEnabled(activity)) {
                    // The result is sent as the strings "true" or "false", not as booleans, so
                    // Dart must compare strings.
                    result.success("true")
                } else {
                    result.success("false")
                }
            }
            "gotoSetNotice"->{
                //跳转到系统通知设置界面
                NotificationUtil.gotoSet(activity)
                result.success(null)
            }
            else -> {
                result.notImplemented()
            }
        }
    }


    override fun onMessage(message: String?, reply: BasicMessageChannel.Reply<String>) {
        // Any other message never gets a reply.
        if("getUmengToken" == message){
            reply.reply(MyApplication.sUmengToken)
        }
    }


    fun sendMessage(string: String) {
        // The reply from Dart is ignored.
        baseMsgChannel?.send(string, object : BasicMessageChannel.Reply<String> {
            override fun reply(reply: String?) {

            }
        })
    }

}
