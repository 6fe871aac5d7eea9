// Stand-in for the WeChat SDK's share request and web-page message (the real SDK fails the
// verifier under Robolectric, and the WeChat app can't be had here).
package com.tencent.mm.opensdk.modelmsg

import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelbase.BaseReq
import java.io.ByteArrayOutputStream

class WXWebpageObject(@JvmField var webpageUrl: String?)

class WXMediaMessage(@JvmField var mediaObject: Any?) {
    @JvmField var title: String? = null
    @JvmField var description: String? = null
    @JvmField var thumbData: ByteArray? = null

    fun setThumbImage(bitmap: Bitmap) {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
        thumbData = out.toByteArray()
    }
}

class SendMessageToWX {
    class Req : BaseReq() {
        @JvmField var message: WXMediaMessage? = null
        @JvmField var scene = WXSceneSession

        override fun checkArgs() = scene in WXSceneSession..WXSceneTimeline &&
            !(message?.mediaObject as? WXWebpageObject)?.webpageUrl.isNullOrEmpty()

        companion object {
            const val WXSceneSession = 0
            const val WXSceneTimeline = 1
        }
    }
}
