/*
 * Relays an incoming link message to the right screen and then closes itself. It reads a "url"
 * extra and picks a target from two static flags on SplashActivity. If the splash screen has run
 * and been destroyed, the link goes to SchemeFilterActivity. If the splash screen has not started,
 * it is launched with the link. Otherwise nothing is started.
 */
package com.zenvora.qmx.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.zenvora.base.BaseActivity
import com.zenvora.qmx.scheme.SchemeFilterActivity

/**
 * 接收外部消息跳转的中转页面
 */
class GTReceiveActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A launcher start into a task that already exists has finished this page, so there is
        // nothing to relay.
        if (isLauncherStart()) {
            return
        }

        // Backslashes are removed before the check, so a url made only of backslashes also counts
        // as empty.
        val url = intent.getStringExtra("url")?.replace("\\", "")
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        when {
            SplashActivity.splashIsStart && SplashActivity.splashDestroy -> {//闪屏已经创建并已销毁
                val intent = Intent(application, SchemeFilterActivity::class.java)
                val uri = Uri.parse(url)
                intent.putExtra("scheme_uri", uri)
                intent.putExtra("jump_to_main", true)
                // The start goes through the application context, which is not an activity, so a
                // new-task flag is needed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                application.startActivity(intent)
            }
            // When the splash screen has started but is not yet destroyed, no branch matches and
            // only finish runs.
            !SplashActivity.splashIsStart -> {
                val intent = Intent(application, SplashActivity::class.java)
                val uri = Uri.parse(url)
                intent.putExtra("scheme_uri_GTReceive", uri)
                intent.putExtra("jump_to_main_GTReceive", true)
                intent.putExtra("From_GTReceive", true)
                startActivity(intent)
            }
        }
        finish()
    }

    /**
     * 判断是否由桌面启动且当前页面不是任务栈的根，是则关闭本页面
     */
    private fun isLauncherStart(): Boolean {
        // Only a non-root page started with ACTION_MAIN plus CATEGORY_LAUNCHER counts as a
        // launcher start.
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return true
                }
            }
        }
        return false
    }
}
