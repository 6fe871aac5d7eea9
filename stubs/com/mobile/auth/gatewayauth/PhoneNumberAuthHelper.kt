// Stand-in for the one-key login SDK, a sign-in service (the SDK is not served and the carrier
// gateway can't be had here). The environment check answers from the SIM state; getLoginToken
// shows the registered custom page and, with no carrier, fails unless a test's own call gave it a
// token.
package com.mobile.auth.gatewayauth

import android.app.Dialog
import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import org.json.JSONObject

interface TokenResultListener {
    fun onTokenSuccess(s: String)
    fun onTokenFailed(s: String)
}

/** A custom auth page: its layout, and the delegate that binds the inflated view. */
class AuthRegisterXmlConfig(val layoutId: Int, val delegate: (View) -> Unit)

class PhoneNumberAuthHelper private constructor(private var context: Context) {
    inner class Reporter {
        fun setLoggerEnable(enable: Boolean) {
            logging = enable
        }
    }

    val reporter = Reporter()
    private var logging = false
    private var listener: TokenResultListener? = null
    private var page: AuthRegisterXmlConfig? = null
    private var pageDialog: Dialog? = null

    fun setAuthListener(listener: TokenResultListener?) {
        this.listener = listener
    }

    /** The carrier gateway would check the secret; there is none here to check it. */
    fun setAuthSDKInfo(secretInfo: String?) {
    }

    fun addAuthRegisterXmlConfig(config: AuthRegisterXmlConfig) {
        page = config
    }

    fun checkEnvAvailable(type: Int) {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (telephony.simState == TelephonyManager.SIM_STATE_READY) {
            answer(true, "600024", "终端支持认证")
        } else {
            answer(false, "600007", "未检测到sim卡")
        }
    }

    fun getLoginToken(context: Context, timeout: Int) {
        page?.let { config ->
            val view = LayoutInflater.from(context).inflate(config.layoutId, null)
            config.delegate(view)
            pageDialog = Dialog(context).apply { setContentView(view); show() }
        }
        answer(true, "600001", "唤起授权页成功")
        val token = carrierToken
        if (token == null) answer(false, "600011", "获取token失败") else answer(true, "600000", "获取token成功", token)
    }

    fun quitLoginPage() {
        pageDialog?.dismiss()
        pageDialog = null
    }

    private fun answer(success: Boolean, code: String, msg: String, token: String = "") {
        val json = JSONObject().put("code", code).put("msg", msg).put("token", token).toString()
        if (logging) Log.i("PhoneNumberAuthHelper", json)
        if (success) listener?.onTokenSuccess(json) else listener?.onTokenFailed(json)
    }

    companion object {
        /** The carrier's token: none here, unless a test's own call gives one. */
        @JvmField
        var carrierToken: String? = null
        private var instance: PhoneNumberAuthHelper? = null

        /** The one helper, now serving [context] and answering [listener]. */
        @JvmStatic
        fun getInstance(context: Context, listener: TokenResultListener?): PhoneNumberAuthHelper {
            val helper = instance ?: PhoneNumberAuthHelper(context).also { instance = it }
            helper.context = context
            helper.listener = listener
            return helper
        }
    }
}
