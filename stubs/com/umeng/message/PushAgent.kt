// Stand-in for Umeng's push SDK and push server (the SDK fails the verifier under Robolectric, and
// the server can't be reached here): it records app starts, and register answers a device token
// derived from the app key and the device's ANDROID_ID.
package com.umeng.message

import android.content.Context
import android.provider.Settings
import com.umeng.commonsdk.UMConfigure
import java.security.MessageDigest

interface IUmengRegisterCallback {
    fun onSuccess(deviceToken: String)
    fun onFailure(errCode: String, errDesc: String)
}

class PushAgent private constructor(private val context: Context) {
    /** How many app starts onAppStart recorded. */
    var appStarts = 0
        private set

    fun onAppStart() {
        appStarts++
    }

    fun register(callback: IUmengRegisterCallback) {
        val appKey = UMConfigure.appKey ?: return callback.onFailure("-1", "UMConfigure.init has not run")
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val digest = MessageDigest.getInstance("SHA-256").digest("$appKey:$androidId".toByteArray())
        callback.onSuccess(digest.joinToString("") { "%02x".format(it) })
    }

    companion object {
        private var instance: PushAgent? = null

        /** The application's one agent. */
        @JvmStatic
        fun getInstance(context: Context): PushAgent {
            val app = context.applicationContext
            return instance?.takeIf { it.context == app } ?: PushAgent(app).also { instance = it }
        }
    }
}
