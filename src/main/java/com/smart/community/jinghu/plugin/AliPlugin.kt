/*
 * Bridges a Flutter method channel to the Alipay payment SDK and a phone-number one-key login SDK,
 * answering each call through its Result. onMethodCall sends "alipay" to payByAlipay, "onKeyInit"
 * to sdkInit and "doOneKeyLogin" to oneKeyLogin. payByAlipay runs the blocking PayTask on its own
 * thread and replies on the UI thread. sdkInit checks the login environment and builds the auth
 * page config that oneKeyLogin later dereferences, so "onKeyInit" must run before "doOneKeyLogin".
 * Both login flows reply from listener callbacks, not from the call itself.
 */
package com.smart.community.jinghu.plugin

import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.alipay.sdk.app.PayTask
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.smart.community.jinghu.MainActivity
import com.smart.community.jinghu.bean.PayResult
import com.smart.community.jinghu.onekey.BaseUIConfig
import com.smart.community.jinghu.onekey.CustomXmlConfig
import com.tencent.mm.opensdk.openapi.IWXAPI
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * 支付宝支付插件
 */
class AliPlugin(var activity: MainActivity) : MethodCallHandler, BasicMessageChannel.MessageHandler<Any> {
    //获取微信Api对象
    private var api: IWXAPI? = null
    //处理结果
    var callResult: Result? = null

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "alipay"-> {
                // The argument is handed unchanged to payV2 as the order string.
                val payInfo:String?=call.arguments()
                payByAlipay(payInfo,result)
            }
            "doOneKeyLogin"->{
                oneKeyLogin(result)
            }
            "onKeyInit"->{
                sdkInit("YOUR_AUTH_SDK_SECRET",result)
            }
            else -> {
                // Unknown method names reply notImplemented, which the Dart side sees as a
                // MissingPluginException.
                result.notImplemented()
            }
        }
    }

    fun payByAlipay(payInfo: String?,result: Result) {
        // payV2 blocks until the payment flow ends, so it runs off the main thread, and the reply
        // is posted back with runOnUiThread.
        val runnable = Runnable {
            Log.i(TAG, "payInfo：-------->  $payInfo")
            val alipay = PayTask(activity)
            val payMap: Map<String, String> = alipay.payV2(payInfo, true)
            val payResult = PayResult(payMap)
            val resultStatus: String = payResult.resultStatus
            // 判断resultStatus 为9000则代表支付成功
            activity.runOnUiThread {
                // A null status or anything other than "9000" replies "failed" and shows a toast,
                // so Dart only has to compare against "success".
                if (TextUtils.equals(resultStatus, "9000")) {
                    result.success("success")
                } else {
                    result.success("failed")
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
        val payThread = Thread(runnable)
        payThread.start()
    }

    fun sdkInit(secretInfo:String?,result: Result) {
        // The listener captures this call's Result; on the success path, only code "600024"
        // answers it.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(activity, object : TokenResultListener {
            override fun onTokenSuccess(s: String) {
                try {
                    val tokenRet: TokenRet = TokenRet.fromJson(s)
                    if ("600024" == tokenRet.code) {
                        Log.i("TAG", "检查一键登录环境通过：$s")

                        result.success("success")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTokenFailed(s: String) {
                Log.e(TAG, "一键登录环境不支持：$s")
                try {
                    val tokenRet =
                        TokenRet.fromJson(s)
                    // The raw JSON goes back as the error details; if parsing throws, the
                    // exception is printed and the Result is left unanswered.
                    result.error(tokenRet!!.code, tokenRet.msg,s)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Detaches the listener after a failed check so no further callbacks reach it.
                mPhoneNumberAuthHelper!!.setAuthListener(null)
            }
        })
        mPhoneNumberAuthHelper!!.reporter.setLoggerEnable(true) //输出当前环境信息的开关
        mPhoneNumberAuthHelper!!.setAuthSDKInfo(secretInfo) //secretInfo为sdk密钥
        // The check result arrives asynchronously through the listener above.
        mPhoneNumberAuthHelper!!.checkEnvAvailable(2) // 检查一键登录环境
        // This is the only place mUIConfig is assigned; it wraps the same helper so that
        // configAuthPage can style the page.
        mUIConfig = CustomXmlConfig(activity,mPhoneNumberAuthHelper) //自定义授权页面UI
    }

    /**
     * Shared by sdkInit and oneKeyLogin; each call replaces it with the instance getInstance
     * returns, and the listeners read it back through this field.
     */
    private var mPhoneNumberAuthHelper: PhoneNumberAuthHelper? = null

    private var mUIConfig: BaseUIConfig? = null

    /**
     * 开始仅一键登录逻辑。此方法的回调中事件码为"600000"时调用隐藏授权页方法
     */
    private fun oneKeyLogin(result: Result) {
        // getInstance is called again with a fresh listener bound to this call's Result.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(activity,
            object : TokenResultListener {
                override fun onTokenSuccess(s: String) {
                    try {
                        val tokenRet: TokenRet =
                            TokenRet.fromJson(s)
                        if ("600001" == tokenRet.code) {
                            Log.i("TAG", "唤起授权页成功：$s")
                        }
                        // With code "600000" the token is sent to Flutter, the auth page is closed
                        // and the listener is detached.
                        if ("600000" == tokenRet.code) {
                            Log.i("TAG", "获取token成功：$s")
                            result.success(tokenRet.token)
                            mPhoneNumberAuthHelper!!.quitLoginPage()
                            mPhoneNumberAuthHelper!!.setAuthListener(null)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onTokenFailed(s: String) {
                    Log.e(TAG, "获取token失败：$s")
                    try {
                        val tokenRet =
                            TokenRet.fromJson(s)
                        // The error code and message come from the parsed JSON; a parse failure
                        // leaves the Result unanswered.
                        result.error(tokenRet!!.code, tokenRet.msg,s)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The listener is detached even when parsing failed.
                    mPhoneNumberAuthHelper!!.setAuthListener(null)

                }
            })
        mPhoneNumberAuthHelper!!.setAuthSDKInfo("YOUR_AUTH_SDK_SECRET")
        mPhoneNumberAuthHelper!!.reporter.setLoggerEnable(true) //输出当前环境信息的开关

        // If sdkInit has not run, mUIConfig is still null and this throws a NullPointerException.
        mUIConfig!!.configAuthPage()
        //启动授权页
        mPhoneNumberAuthHelper!!.getLoginToken(activity, 5000)
    }

    companion object {
        private const val TAG = "FlutterPlugin"

        /** Plugin registration.  */
        @JvmStatic
        fun registerPlugin(binaryMessenger: BinaryMessenger, activity: MainActivity): AliPlugin {
            // Each registration replaces the shared aliPlugin instance. The channel handler and
            // the field point to the same object.
            aliPlugin = AliPlugin(activity)
            //注意：这里注册了channel
            val channel = MethodChannel(binaryMessenger, "com.smart.community.jinghu/ali_channel")
            channel.setMethodCallHandler(aliPlugin)
            // The field was assigned just above, so the assertion holds here.
            return aliPlugin!!
        }

        @JvmField
        var aliPlugin: AliPlugin? = null
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any>) {

    }


}
