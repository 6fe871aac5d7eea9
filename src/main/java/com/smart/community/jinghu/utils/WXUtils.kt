/*
 * Holds the app's single WeChat API handle and builds web-page share requests on it. registerApp
 * must run before shareWeb or handleIntent, because api is lateinit and reading it earlier throws.
 */
package com.smart.community.jinghu.utils

import android.content.Context
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXUtils {
    const val APP_ID = "YOUR_WECHAT_APP_ID"
    const val TYPE_WECHAT = 0
    const val TYPE_WECHAT_CIRCLE = 1

    /** Registered at app start by MyApplication. */
    lateinit var api: IWXAPI

    @JvmStatic
    fun registerApp(context: Context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID)
        api.registerApp(APP_ID)
    }

    /** Shares a web page to a chat (TYPE_WECHAT) or to the timeline (TYPE_WECHAT_CIRCLE). */
    @JvmStatic
    fun shareWeb(title: String?, content: String?, url: String?, thumb: Bitmap?, type: Int) {
        val message = WXMediaMessage(WXWebpageObject(url))
        message.title = title
        message.description = content
        // With a null bitmap the message goes out without thumbnail data.
        thumb?.let { message.setThumbImage(it) }
        val req = SendMessageToWX.Req()
        req.message = message
        // Any type other than TYPE_WECHAT_CIRCLE, unknown values included, goes to a chat session.
        req.scene = if (type == TYPE_WECHAT_CIRCLE) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }
}
