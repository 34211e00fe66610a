/*
 * Full-screen activity that shows a FullScreenWebViewFragment, built from a complete URL or from a
 * URL suffix depending on which extra started it. The fragment is created lazily on first use in
 * onCreate; later key presses and notifications go to that same instance. It implements the
 * fragment's parent interface by locking screen orientation. Opening by URL uses clear-top and
 * single-top, so a running instance gets new data through onNewIntent instead of being started
 * again.
 */
package com.zenvora.qmx.quote

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import com.dornevan.router.Router
import com.zenvora.base.BaseActivity
import com.zenvora.base.utils.activityFullScreen

class FullScreenWebViewActivityV2 : BaseActivity(),
    FullScreenWebViewFragment.FullScreenWebViewParent {

    /**
     * FULL_URL takes precedence: when present, the fragment gets the full URL plus the
     * notification extra as received. Otherwise it is built from URL_SUFFIX.
     */
    private val mFullScreenWebViewFragment: FullScreenWebViewFragment by lazy {
        val intent = intent
        if (intent.hasExtra(
                INTENT_KEYS_FULL_URL
            )
        ) {
            val fullUrl = "${intent.getStringExtra(INTENT_KEYS_FULL_URL)}"
            val stringExtra: String? = intent.getStringExtra(INTENT_KEYS_ON_RECEIVED_NOTIFICATION)

            FullScreenWebViewFragment.newFullUrlInstance(fullUrl, onReceivedNotification = stringExtra)
        } else {
            val urlSuffix = "${intent.getStringExtra(INTENT_KEYS_URL_SUFFIX)}"

            FullScreenWebViewFragment.newInstance(urlSuffix)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityFullScreen(this)
        setContentView(R.layout.activity_full_web_view_v2)

        // Each onCreate replaces whatever is in fragment_root with this activity's lazily built
        // fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_root, mFullScreenWebViewFragment)
            .commit()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; nothing happens while Router.imRouter is null.
        Router.imRouter?.login(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        // Only a non-empty notification is passed on. It is URL-decoded before reaching the
        // fragment, so "a%20b" becomes "a b".
        if (intent.hasExtra(INTENT_KEYS_ON_RECEIVED_NOTIFICATION)) {

            val notification = intent.getStringExtra(INTENT_KEYS_ON_RECEIVED_NOTIFICATION)
            if (notification.isNullOrEmpty()) return
            val notificationDecode = Uri.decode(notification)
            onReceivedNotification(notificationDecode)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The fragment gets first claim on each key; only keys it does not consume reach the
        // default handling.
        if (mFullScreenWebViewFragment.onKeyDown(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Called by the fragment to switch between landscape and portrait.
     */
    override fun setDirectionHorizontal() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    override fun setDirectionVertical() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Reads the activity's current intent. onNewIntent does not replace it, so this stays the URL
     * from the first launch.
     */
    fun getIntentFullUrl(): String? {
        return intent?.getStringExtra(INTENT_KEYS_FULL_URL)
    }

    fun onReceivedNotification(notifyData: String) {
        mFullScreenWebViewFragment.onReceivedNotification(notifyData)
    }

    companion object {

        private const val INTENT_KEYS_URL_SUFFIX = "URL_SUFFIX"
        private const val INTENT_KEYS_FULL_URL = "FULL_URL"
        private const val INTENT_KEYS_ON_RECEIVED_NOTIFICATION = "ON_RECEIVED_NOTIFICATION"

        /**
         * Opens the suffix form without task flags, so each call starts a new instance.
         */
        fun toFullScreenWebViewActivityBySuffix(context: Context, urlSuffix: String) {
            val intent = Intent(context, FullScreenWebViewActivityV2::class.java)
            intent.putExtra(INTENT_KEYS_URL_SUFFIX, urlSuffix)
            context.startActivity(intent)
        }

        fun toFullScreenWebViewActivityByUrl(
            context: Context,
            fullUrl: String,
            onReceivedNotification: String?
        ) {
            val intent = Intent(context, FullScreenWebViewActivityV2::class.java)
            intent.putExtra(INTENT_KEYS_FULL_URL, fullUrl)

            // Null or empty notifications are not stored, so the activity never forwards them.
            if (!onReceivedNotification.isNullOrEmpty()) {
                intent.putExtra(INTENT_KEYS_ON_RECEIVED_NOTIFICATION, onReceivedNotification)
            }

            // CLEAR_TOP with SINGLE_TOP reuses an existing instance at the top of the stack, which
            // then receives this intent in onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }

    }

}
