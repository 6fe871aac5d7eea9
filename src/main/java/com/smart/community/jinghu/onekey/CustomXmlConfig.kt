/*
 * Registers a custom XML layout as the one-key login page and binds its back view, when present,
 * to close that page. Nothing is registered when the auth helper is null.
 */
package com.smart.community.jinghu.onekey

import android.app.Activity
import android.view.View
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.smart.community.jinghu.R

/**
 * 自定义XML布局的授权页
 */
class CustomXmlConfig(activity: Activity, authHelper: PhoneNumberAuthHelper?) : BaseUIConfig(activity, authHelper) {
    override fun configAuthPage() {
        authHelper?.addAuthRegisterXmlConfig(AuthRegisterXmlConfig(R.layout.layout_one_key_login) { view ->
            view.findViewById<View>(R.id.tv_back)?.setOnClickListener { authHelper.quitLoginPage() }
        })
    }
}
