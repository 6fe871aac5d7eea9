/*
 * Drives each platform channel through the activity that DartSide launches and checks the answers,
 * toasts, started activities and SDK state. Answers arrive as strings such as "success X", "error
 * code msg details", "notImplemented" or "no answer". Static SDK state outlives a single test
 * within the process, so start resets it before each test.
 */
package com.smart.community.jinghu

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.FileProvider
import com.alipay.sdk.app.PayTask
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.message.PushAgent
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Each channel call through MainActivity and its plugins, with the Dart side played by [DartSide]. */
@RunWith(RobolectricTestRunner::class)
class PluginChannelsTest {
    private val wechat = "com.smart.community.jinghu/wechat"
    private val ali = "com.smart.community.jinghu/ali_channel"
    private val umeng = "com.smart.community.jinghu/umeng_channel"
    private val umengSend = "com.smart.community.jinghu/umeng_send_channel"
    private val utils = "com.smart.community.jinghu/utils_channel"
    /**
     * Read on each use, since Robolectric builds a new application for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var dart: DartSide

    @Before
    fun start() {
        // Each test starts with no push token, WeChat pay code -2, Alipay status 6001 and no
        // carrier token.
        MyApplication.sUmengToken = null
        WXAPIFactory.payErrCode = -2
        PayTask.resultStatus = "6001"
        PhoneNumberAuthHelper.carrierToken = null
        // FileProvider keeps its roots for the process, while Robolectric gives each test a new data folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // Built last so the activity launches against the reset state.
        dart = DartSide()
    }

    // start, jump_page

    @Test
    fun startRegistersEveryChannelAndRecordsThePushAppStart() {
        // An unknown method answering notImplemented shows that a handler listens on each of the
        // four channels.
        for (channel in listOf(wechat, ali, umeng, utils)) {
            assertEquals("notImplemented", dart.call(channel, "unknown"))
        }
        // PushAgent keeps one agent per application, so this count covers only this test's launch.
        assertEquals(1, PushAgent.getInstance(app).appStarts)
    }

    @Test
    fun jumpPageReachesTheDartSideOnce() {
        // Drains the launch's events so the next assertion sees only what the intent caused.
        dart.events()
        dart.intent("jump_page", "/notice/1")
        // The route in the jump_page extra goes to the Dart side as a message on the send channel.
        assertEquals(listOf("$umengSend => /notice/1"), dart.events())
        // Pausing and resuming with the same intent must not resend the route, and an empty route
        // sends nothing.
        dart.controller.pause().resume()
        dart.intent("jump_page", "")
        assertEquals(emptyList<String>(), dart.events())
    }

    // WeChat

    @Test
    fun wxShareIsAnsweredWithWeChatsCodeAndOnlyForKnownTargets() {
        // A friend share makes sendReq start WXEntryActivity with code 0. DartSide builds that
        // activity, so the code comes back as "success 0".
        val share = mapOf("target" to "friend", "url" to "https://example.com/1", "title" to "t", "content" to "c")
        assertEquals("success 0", dart.call(wechat, "wxShare", share))
        // Cleared so the next check sees only activities from the second share.
        dart.started.clear()
        // The unknown target "group" gets no answer and starts nothing, so no request reached
        // WeChat.
        assertEquals("no answer", dart.call(wechat, "wxShare", share + ("target" to "group")))
        assertTrue(dart.started.isEmpty())
    }

    @Test
    fun wxpayIsAnsweredUnpaidAndNotAtAllWithoutASign() {
        // All seven fields are non-empty, so PayReq.checkArgs passes and WXPayEntryActivity
        // receives payErrCode -2, which comes back as "success -2".
        val pay = mapOf("appId" to "wx1", "partnerId" to "p", "prepayId" to "pre", "nonceStr" to "n",
            "timestamp" to "1700000000", "package" to "Sign=WXPay", "sign" to "s")
        assertEquals("success -2", dart.call(wechat, "wxpay", pay))
        // Without sign, checkArgs fails, sendReq starts nothing, and DartSide's 5 s wait ends with
        // no answer.
        assertEquals("no answer", dart.call(wechat, "wxpay", pay - "sign"))
    }

    // Alipay and one-key login

    @Test
    fun alipayFailsWithAToastUnlessPaid() {
        // Status 6001 answers failed with a toast, while 9000 answers success.
        assertEquals("success failed", dart.call(ali, "alipay", "order"))
        assertEquals(listOf("toast 支付失败"), dart.events())
        PayTask.resultStatus = "9000"
        assertEquals("success success", dart.call(ali, "alipay", "order"))
    }

    @Test
    fun onKeyInitAnswersFromTheSim() {
        // The SIM is ready at first, so the check succeeds; an absent SIM makes it answer error
        // 600007.
        assertEquals("success success", dart.call(ali, "onKeyInit"))
        shadowOf(dart.activity.getSystemService(TelephonyManager::class.java)).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        assertTrue(dart.call(ali, "onKeyInit").startsWith("error 600007 "))
    }

    @Test
    fun doOneKeyLoginShowsThePageAndAnswersTheToken() {
        dart.call(ali, "onKeyInit")
        // With no carrier token, getLoginToken still shows the custom page, whose tv_back is
        // found, and then fails with 600011.
        assertTrue(dart.call(ali, "doOneKeyLogin").startsWith("error 600011 "))
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_back))
        PhoneNumberAuthHelper.carrierToken = "token1"
        assertEquals("success token1", dart.call(ali, "doOneKeyLogin"))
        // Once a token arrives, the latest page is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    // Umeng

    @Test
    fun umengTokenComesWithInitAndWithTheNextStart() {
        // Before init no token exists, so the answer carries null.
        assertEquals("success null", dart.call(umeng, "getUmengToken"))
        assertEquals("success initFinish", dart.call(umeng, "initUmengSDK"))
        val token = dart.call(umeng, "getUmengToken").removePrefix("success ")
        assertNotEquals("null", token)
        // The send channel answers only the getUmengToken message, with the same token.
        assertEquals("reply $token", dart.send(umengSend, "getUmengToken"))
        assertEquals("no reply", dart.send(umengSend, "other"))
        // MyApplication.onCreate re-registers only when the agreement flag is set, so getting the
        // same token back shows the flag is stored by now. The token is also stable for one app
        // key and ANDROID_ID.
        MyApplication.sUmengToken = null
        app.onCreate()
        assertEquals(token, MyApplication.sUmengToken)
    }

    @Test
    fun notificationSwitchAndSettings() {
        // The switch is set on the system NotificationManager, which checkNoticeEnable reads.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        notifications.setNotificationsEnabled(false)
        assertEquals("success false", dart.call(umeng, "checkNoticeEnable"))
        notifications.setNotificationsEnabled(true)
        assertEquals("success true", dart.call(umeng, "checkNoticeEnable"))
        // gotoSetNotice answers null and starts exactly one activity: this package's notification
        // settings.
        assertEquals("success null", dart.call(umeng, "gotoSetNotice"))
        val settings = dart.started.single()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(app.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    // installApk

    private val apk get() = File(dart.activity.filesDir, "update.apk").path
    /**
     * MacUtils opens the installer with ACTION_VIEW, so these are the installer launches.
     */
    private fun installers() = dart.started.filter { it.action == Intent.ACTION_VIEW }

    @Test
    fun installApkWithThePermissionOpensTheInstaller() {
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        assertEquals("success true", dart.call(utils, "installApk", apk))
        // The file is passed as a content URI under the package name plus ".fileprovider".
        assertEquals("content://com.smart.community.jinghu.fileprovider/files/update.apk", installers().single().dataString)
    }

    @Test
    fun installApkAsksForThePermissionFirst() {
        // Without the install permission, the call still answers true but first asks for the
        // permission with request code 555 and a package: URI.
        assertEquals("success true", dart.call(utils, "installApk", apk))
        val request = shadowOf(dart.activity).peekNextStartedActivityForResult()
        assertEquals(555, request.requestCode)
        assertEquals("package:" + app.packageName, request.intent.dataString)
        // A new task would answer RESULT_CANCELED at once.
        assertEquals(0, request.intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        // A cancelled request shows a toast and opens no installer.
        dart.result(Activity.RESULT_CANCELED)
        assertEquals("toast 请同意后再试", dart.events().last())
        // A second request with another path is approved, and the installer opens only for that
        // path: update.apk2.
        dart.call(utils, "installApk", apk + "2")
        dart.result(Activity.RESULT_OK)
        assertEquals("update.apk2", installers().single().data!!.lastPathSegment)
    }
}
