// Stand-in for the WeChat SDK's request and response bases (the real SDK fails the verifier under
// Robolectric, and the WeChat app can't be had here).
package com.tencent.mm.opensdk.modelbase

abstract class BaseReq {
    /** Whether WeChat would take the request as it stands. */
    abstract fun checkArgs(): Boolean
}

class BaseResp(@JvmField var errCode: Int)
