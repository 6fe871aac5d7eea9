/*
 * Exposes an APK install call to Flutter over a method channel. On Android O and above, if the app
 * may not yet install packages, gotoInstallApk stores the path, registers an activity-result
 * listener with MainActivity once, and opens the unknown-sources settings screen with request code
 * 555. When that screen returns RESULT_OK, the listener installs the stored path. In every other
 * case the install goes straight to MacUtils. The Flutter call is answered true at once, before
 * any install happens.
 */
package com.smart.community.jinghu.plugin

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import com.smart.community.jinghu.MainActivity
import com.smart.community.jinghu.intefaces.ActivityOnResult
import com.smart.community.jinghu.utils.MacUtils
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class UtilsPlugin(var activity: MainActivity) : MethodCallHandler, BasicMessageChannel.MessageHandler<String> {

    /**
     * Set on the first blocked install and kept afterwards, so repeated blocked installs add no
     * further listeners to activity.onActivityListeners.
     */
    var listener : ActivityOnResult ?= null
    /**
     * Overwritten on each blocked call; if two installs are requested before the settings screen
     * returns, only the later path is installed.
     */
    var pendingApkPath = ""

    companion object {
        private const val TAG = "UtilsPlugin"

        @JvmField
        var utilsPlugin: UtilsPlugin? = null

        /** Plugin registration.  */
        @JvmStatic
        fun registerPlugin(binaryMessenger: BinaryMessenger, activity: MainActivity): UtilsPlugin {
            utilsPlugin = UtilsPlugin(activity)
            //注意：这里注册了channel
            val channel = MethodChannel(binaryMessenger, "com.smart.community.jinghu/utils_channel")
            channel.setMethodCallHandler(utilsPlugin)
            return utilsPlugin!!
        }
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "installApk"->{
                // A null argument throws here, because it is assigned to a non-null String.
                val apkPath:String=call.arguments()
                gotoInstallApk(apkPath)
                // The reply only means the install step was started, not that it finished or was
                // allowed.
                result.success(true)
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    fun gotoInstallApk(apkPath:String){

        // Below O no permission check is made and the install proceeds directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val packageManager: PackageManager = activity.getPackageManager();
            //判断是否开启未知来源权限
            var canRequestInstalls = packageManager.canRequestPackageInstalls();
            if (!canRequestInstalls) {
                pendingApkPath = apkPath
                if (listener == null){
                    // Request code 555 ties this callback to the settings screen started below. On
                    // RESULT_OK the install is retried with the latest apkPath; otherwise a toast
                    // asks the user to allow it and try again.
                    val resultC = object : ActivityOnResult{
                        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

                            // Results with other request codes are ignored, since MainActivity
                            // passes every activity result to all of its listeners.
                            if(requestCode==555){
                                if(resultCode == Activity.RESULT_OK){
                                    MacUtils.installApk(activity, pendingApkPath)
                                }else{
                                    Toast.makeText(activity,"请同意后再试",Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    }
                    activity.onActivityListeners.add(resultC)
                    listener = resultC
                }

                val packageURI = Uri.parse("package:" + activity.getPackageName());
                val intent =
                    Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                // The result of this screen comes back through MainActivity to the listener above
                // with request code 555.
                activity.startActivityForResult(intent, 555);
                // Returning here stops the install until permission is granted; the listener
                // retries it with pendingApkPath.
                return
            }
        }
        MacUtils.installApk(activity,apkPath)
    }

    override fun onMessage(message: String?, reply: BasicMessageChannel.Reply<String>) {

    }

    fun sendMessage(string: String?) {

    }

}
