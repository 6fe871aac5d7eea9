/*
 * Reuses the intent handling and reports WeChat's pay response code to WechatPlugin as a string.
 */
package com.smart.community.jinghu.wxapi

import com.example.anshanbus.plugin.WechatPlugin
import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * 微信支付的回调，WeChat starts it with the response.
 */
class WXPayEntryActivity : WXEntryActivity() {
    override fun onResp(resp: BaseResp) {
        WechatPlugin.wechatPlugin?.wxPayResult(resp.errCode.toString())
        finish()
    }
}
