package com.smart.community.jinghu.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

object ImageUtils {
    /** The decoded resource, or null when it can't be decoded. */
    @JvmStatic
    fun safeCreateBitmap(context: Context, resId: Int): Bitmap? = try {
        BitmapFactory.decodeResource(context.resources, resId)
    } catch (e: Throwable) {
        null
    }
}
