/*
 * Bridges a Flutter method channel to WeChat web sharing and WeChat payment. registerPlugin builds
 * one instance, keeps it in the companion and binds it to the channel. onMethodCall then routes
 * "wxShare" and "wxpay" to doWechatShare and payByWeChat, which store the Flutter result and send
 * the WeChat request. Neither answers Dart right away: the stored result is completed later
 * through wxShareResult or wxPayResult, so a newer request replaces the pending one. onMessage
 * does nothing.
 */
package com.example.anshanbus.plugin

import android.util.Log
import com.smart.community.jinghu.MainActivity
import com.smart.community.jinghu.R
import com.smart.community.jinghu.utils.ImageUtils
import com.smart.community.jinghu.utils.WXUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class WechatPlugin(var activity: MainActivity) : MethodChannel.MethodCallHandler,
    BasicMessageChannel.MessageHandler<Any> {
    /**
     * Pending Dart result of the latest wxpay call, completed by wxPayResult; a second payment
     * before then overwrites it.
     */
    var callResult: MethodChannel.Result? = null
    /**
     * Pending Dart result of the latest wxShare call, completed by wxShareResult.
     */
    var shareCallResult: MethodChannel.Result? = null

    /**
     * Recreated on each payment with that payment's appId.
     */
    private var api: IWXAPI? = null

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result
    ) { // methodChannel触发回调的方法
        when (call.method) {
            "wxShare" -> {// 分享网页到微信
                val map = call.arguments<Map<String, String>>()
                doWechatShare(map, result)
            }
            "wxpay" -> {// 微信支付
                val arguments = call.arguments<Map<String, String>>()
                payByWeChat(arguments, result)
            }
            else -> {
                // Any method name besides "wxShare" and "wxpay" answers notImplemented to Dart.
                result.notImplemented()
            }
        }
    }

    companion object {
        /**
         * Instance from the most recent registerPlugin call, reachable by code that must deliver
         * the pending share or pay results.
         */
        var wechatPlugin: WechatPlugin? = null
        private const val TAG = "FlutterPlugin"

        @JvmStatic
        fun registerPlugin(binaryMessenger: BinaryMessenger, activity: MainActivity): WechatPlugin {
            wechatPlugin = WechatPlugin(activity)
            val methodChannel =
                MethodChannel(binaryMessenger, "com.smart.community.jinghu/wechat")
            methodChannel.setMethodCallHandler(wechatPlugin)
            return wechatPlugin!!
        }
    }


    fun doWechatShare(params: Map<String, String>, result: MethodChannel.Result) {
        val target = params["target"]
        val url = params["url"]
        val title = params["title"]
        val content = params["content"]
        // Stored before sharing so the result can be answered later; a target other than "friend"
        // or "circle" starts no share, yet the result is still kept.
        shareCallResult = result
        // The app icon resource serves as the shared page's thumbnail.
        val thumb = ImageUtils.safeCreateBitmap(activity, R.mipmap.icon_app)
        if ("friend" == target) {
            WXUtils.shareWeb(title, content, url, thumb, WXUtils.TYPE_WECHAT);
        } else if ("circle" == target) {
            WXUtils.shareWeb(title, content, url, thumb, WXUtils.TYPE_WECHAT_CIRCLE);
        }
    }

    fun wxShareResult(result: Int) {
        shareCallResult?.success(result)
    }

    /*********************************************** 微信支付  */
    // 调用微信支付
    fun payByWeChat(payInfoMap: Map<String, String>, result: MethodChannel.Result) {
        try {
            callResult = result
            Log.d(TAG, "payInfo:$payInfoMap")
            Log.d("msg", "payByWeChat")
            // Keys must match what Dart sends, for example "timestamp" fills timeStamp and
            // "package" fills packageValue; a missing key leaves that field null.
            api = WXAPIFactory.createWXAPI(activity, payInfoMap["appId"])
            api?.registerApp(payInfoMap["appId"])
            val req = PayReq()
            req.appId = payInfoMap["appId"]
            req.packageValue = payInfoMap["package"]
            req.partnerId = payInfoMap["partnerId"]
            req.prepayId = payInfoMap["prepayId"]
            req.nonceStr = payInfoMap["nonceStr"]
            req.timeStamp = payInfoMap["timestamp"]
            req.sign = payInfoMap["sign"]
            api?.sendReq(req)
        } catch (e: Exception) {
            Log.e(TAG, "调用微信支付出错 $e")
            e.printStackTrace()
        }
    }

    /**
     * The string is passed to Dart unchanged.
     */
    fun wxPayResult(result: String) {
        callResult?.success(result)
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any>) {
    }

}
