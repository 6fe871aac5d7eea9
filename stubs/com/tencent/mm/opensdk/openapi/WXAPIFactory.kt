// Stand-in for the WeChat SDK and the WeChat app (neither can be had here): a request that passes
// WeChat's check is answered as WeChat does, by starting this app's wxapi activity with the
// response in the intent. Pay is billing, so it answers unpaid.
package com.tencent.mm.opensdk.openapi

import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq

object WXAPIFactory {
    /** The pay answer: -2 (unpaid) unless a test's own call sets another code. */
    @JvmField
    var payErrCode = -2

    @JvmStatic
    fun createWXAPI(context: Context, appId: String?): IWXAPI = WXApi(context.applicationContext)
}

private class WXApi(private val context: Context) : IWXAPI {
    override fun registerApp(appId: String?) = !appId.isNullOrEmpty()

    override fun sendReq(req: BaseReq): Boolean {
        if (!req.checkArgs()) return false
        val pay = req is PayReq
        val entry = context.packageName + if (pay) ".wxapi.WXPayEntryActivity" else ".wxapi.WXEntryActivity"
        context.startActivity(Intent().setClassName(context, entry)
            .putExtra(ERR_CODE, if (pay) WXAPIFactory.payErrCode else 0)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    override fun handleIntent(intent: Intent, handler: IWXAPIEventHandler): Boolean {
        if (!intent.hasExtra(ERR_CODE)) return false
        handler.onResp(BaseResp(intent.getIntExtra(ERR_CODE, 0)))
        return true
    }

    companion object {
        const val ERR_CODE = "wx_resp_err_code"
    }
}
