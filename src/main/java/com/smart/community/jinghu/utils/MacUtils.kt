package com.smart.community.jinghu.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

object MacUtils {
    /** Opens the system installer on the APK at [apkPath], shared through this app's FileProvider. */
    @JvmStatic
    fun installApk(context: Context, apkPath: String) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(apkPath))
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
