/*
 * Base for one-key login page setups, holding an activity and a possibly null auth helper.
 */
package com.smart.community.jinghu.onekey

import android.app.Activity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

/**
 * 一键登录授权页的界面配置
 */
abstract class BaseUIConfig(val activity: Activity, val authHelper: PhoneNumberAuthHelper?) {
    abstract fun configAuthPage()
}
