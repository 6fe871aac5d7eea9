// Stand-in for Umeng's common SDK (its classes fail the verifier under Robolectric, and Umeng's
// server can't be reached here): init keeps the app key that PushAgent registers with.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    var appKey: String? = null
        private set

    @JvmStatic
    fun init(context: Context, appKey: String?, channel: String?, pushSecret: String?) {
        this.appKey = appKey
    }
}
