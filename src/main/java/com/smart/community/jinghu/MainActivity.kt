/*
 * Hosts the Flutter UI, registers four native plugins on the engine's messenger and relays Android
 * activity events to them. onActivityResult fans out to every registered ActivityOnResult
 * listener. onNewIntent stores the newest intent so onResume can read its "jump_page" extra, send
 * it over the Umeng message channel and remove it.
 */
package com.smart.community.jinghu

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import com.example.anshanbus.plugin.WechatPlugin
import com.smart.community.jinghu.intefaces.ActivityOnResult
import com.smart.community.jinghu.plugin.AliPlugin
import com.smart.community.jinghu.plugin.UmengPlugin
import com.smart.community.jinghu.plugin.UtilsPlugin
import com.umeng.message.PushAgent
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : FlutterActivity() {
    /**
     * Each listener gets every activity result, in the order it was added, whatever the request
     * code.
     */
    var onActivityListeners = ArrayList<ActivityOnResult>(1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PushAgent.getInstance(context).onAppStart()
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // Each plugin gets this activity, which is how WechatPlugin reaches it.
        WechatPlugin.registerPlugin(flutterEngine.dartExecutor.binaryMessenger, this)
        AliPlugin.registerPlugin(flutterEngine.dartExecutor.binaryMessenger, this)
        UmengPlugin.registerPlugin(flutterEngine.dartExecutor.binaryMessenger, this)
        UtilsPlugin.registerPlugin(flutterEngine.dartExecutor.binaryMessenger, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (onActivityListeners.size > 0) {
            for (result in onActivityListeners) {
                result.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without this, getIntent in onResume would return the launch intent and miss a jump_page
        // carried by a later intent.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        val intent = getIntent()
        val bundle = intent.extras
        // The "" default plus isEmpty covers a null bundle and a missing key alike.
        val jump_page = bundle?.getString("jump_page", "")
        if(!TextUtils.isEmpty(jump_page)){
            // If baseMsgChannel is null, nothing is sent but the extra is still removed.
            UmengPlugin.baseMsgChannel?.send(bundle?.getString("jump_page"))
            // Removing the extra keeps later resumes from sending the same page again.
            getIntent().removeExtra("jump_page");
        }
    }
}
