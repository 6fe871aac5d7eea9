/*
 * Reads WeChat's response from the intent that started it, passes the error code to the
 * WechatPlugin instance if one is set, and closes itself. Requests from WeChat are ignored.
 * WXUtils.api must already be registered.
 */
package com.smart.community.jinghu.wxapi

import android.app.Activity
import android.os.Bundle
import com.example.anshanbus.plugin.WechatPlugin
import com.smart.community.jinghu.utils.WXUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信分享的回调，WeChat starts it with the response.
 */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXUtils.api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        WechatPlugin.wechatPlugin?.wxShareResult(resp.errCode)
        finish()
    }
}
