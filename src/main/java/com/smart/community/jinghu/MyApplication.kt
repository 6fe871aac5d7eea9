/*
 * Sets up the app's SDKs when the process starts: the WeChat API is registered on every start,
 * while Umeng configuration and push registration run only once the privacy-agreement flag in
 * MyPreferences is true. A successful push registration stores its device token in the shared
 * static sUmengToken, so any reader sees null until that callback has fired. A failed registration
 * is only logged.
 */
package com.smart.community.jinghu

import android.app.Application
import android.content.Context
import android.util.Log
import com.smart.community.jinghu.utils.WXUtils
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        WXUtils.registerApp(this)
        // Umeng starts by itself only once the user has accepted the privacy agreement.
        if (MyPreferences.getInstance(this).agreePrivacyAgreement) {
            initUMeng(this)
        }
    }

    companion object {
        private const val TAG = "MyApplication"
        const val UMENG_APP_KEY = "YOUR_UMENG_APP_KEY"
        const val UMENG_CHANNEL = "YOUR_UMENG_CHANNEL"
        const val UMENG_PUSH_SECRET = "YOUR_UMENG_PUSH_SECRET"

        /** The push device token, null until registration succeeds. */
        @JvmField
        var sUmengToken: String? = null

        @JvmStatic
        fun initUMeng(context: Context) {
            // Configuration has to come before registration, because register answers failure when
            // init has not supplied an app key.
            UMConfigure.init(context, UMENG_APP_KEY, UMENG_CHANNEL, UMENG_PUSH_SECRET)
            PushAgent.getInstance(context).register(object : IUmengRegisterCallback {
                override fun onSuccess(deviceToken: String) {
                    sUmengToken = deviceToken
                }

                override fun onFailure(errCode: String, errDesc: String) {
                    Log.e(TAG, "注册友盟推送失败：$errCode $errDesc")
                }
            })
        }
    }
}
