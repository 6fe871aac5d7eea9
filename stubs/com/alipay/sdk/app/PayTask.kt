// Stand-in for Alipay's PayTask (alipaysdk-android needs its own R class, and Alipay can't be
// reached here). Alipay is billing: the stand-in answers unpaid.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(@Suppress("UNUSED_PARAMETER") activity: Activity) {
    /** The result map as Alipay gives it. */
    fun payV2(orderInfo: String?, showPayLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to resultStatus, "result" to "", "memo" to "")

    companion object {
        /** 6001 (unpaid, cancelled) unless a test's own call sets another status. */
        @JvmField
        var resultStatus = "6001"
    }
}
