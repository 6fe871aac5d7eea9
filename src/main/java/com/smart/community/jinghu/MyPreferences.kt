/*
 * Wraps one private SharedPreferences file holding the privacy-agreement flag. Each getInstance
 * call builds a new wrapper over the application context, and writes use apply, so they are saved
 * asynchronously.
 */
package com.smart.community.jinghu

import android.content.Context

class MyPreferences private constructor(context: Context) {
    private val preferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE)

    var agreePrivacyAgreement: Boolean
        get() = preferences.getBoolean(KEY_AGREE_PRIVACY_AGREEMENT, false)
        set(value) = preferences.edit().putBoolean(KEY_AGREE_PRIVACY_AGREEMENT, value).apply()

    companion object {
        private const val KEY_AGREE_PRIVACY_AGREEMENT = "agree_privacy_agreement"

        @JvmStatic
        fun getInstance(context: Context) = MyPreferences(context.applicationContext)
    }
}
