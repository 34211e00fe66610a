/*
 * Feeds JsCommand objects straight into the manager's handleEvent, the way a web page would, and
 * checks both the result and its side effects. A true result means the manager took the command;
 * false leaves it to the caller. Each test runs on a fresh FragmentActivity that holds
 * HostFragment, with QuoteTestSupport started first and stopped afterwards. The WebView is built
 * on that activity and passed with every command. The effects are read through Robolectric shadows
 * of the clipboard, the started activities, the content resolver and the main looper.
 */
package com.zenvora.qmx.quote.activity

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.orhanobut.hawk.Hawk
import com.tencent.smtt.sdk.WebView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.JsCommand
import com.zenvora.qmx.quote.jsbridge.js.QmxJavascriptInterfaceManager
import java.io.ByteArrayInputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The H5 commands the web pages send through QmxJavascriptInterfaceManager. */
@RunWith(RobolectricTestRunner::class)
class QmxJsCommandsTest {
    /** Builds its manager while being created, as FullScreenWebViewFragment does. */
    class HostFragment : Fragment() {
        /**
         * Built during construction, before the fragment is added to any activity; setUp attaches
         * it afterwards.
         */
        val manager = QmxJavascriptInterfaceManager(this)
    }

    private val support = QuoteTestSupport()
    private lateinit var activity: FragmentActivity
    private lateinit var host: HostFragment
    private lateinit var webView: WebView

    @Before
    fun setUp() {
        // The support starts before the activity is built, so the app modules and the router are
        // ready by the time it exists.
        support.start()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host = HostFragment()
        // commitNow attaches the fragment synchronously, so the host is attached before any test
        // line runs.
        activity.supportFragmentManager.beginTransaction().add(host, "web").commitNow()
        webView = WebView(activity)
    }

    @After
    fun tearDown() = support.stop()

    /**
     * Wraps the pairs in a HashMap as the command's data. With no pairs the map is empty, and that
     * is how the missing-text and missing-session cases are sent.
     */
    private fun send(key: String, vararg data: Pair<String, Any?>) =
        host.manager.handleEvent(activity, webView, JsCommand(key, hashMapOf(*data)))

    @Test
    fun copyPutsTheTextOnTheClipboardAndOtherKeysFallThrough() {
        assertTrue(send("doCopy", "text" to "600000"))
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("600000", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // A copy without text, and commands of the page itself, are left to the caller.
        assertFalse(send("doCopy"))
        assertFalse(send("doLink", "url" to "https://h5.example/"))
    }

    @Test
    fun logoutClearsTheSessionAndClosesThePage() {
        // Both the in-memory token and the stored one are set first, so the asserts below pass
        // only if logout clears each of them.
        RetrofitManager.token = "token-1"
        Hawk.put("sp_user_token", "token-1")

        assertTrue(send("doLogout"))

        assertEquals("", RetrofitManager.token)
        assertNull(Hawk.get<String>("sp_user_token"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun imPhotoOpensTheGalleryAndTheFailedSendReachesNoPage() {
        assertTrue(send("doSendIMMessage", "type" to "photo", "sessionId" to "p2p|u1"))

        // This is the gallery pick the photo command started for a result; it is null, and the
        // next line fails, if nothing was started.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals("image/*", pick.intent.type)

        // The picked image goes to the IM service; it answers with a failure (IM cannot run here),
        // so the page gets no onSendIMMessage call.
        val image = Uri.parse("content://media/external/images/media/7")
        // Gives the content resolver a 16-byte stream for the URI, so the image can be opened when
        // the result comes back.
        shadowOf(activity.contentResolver).registerInputStream(image, ByteArrayInputStream(ByteArray(16)))
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(image))
        // Idling the main looper runs whatever the result handler posted, so the assert below sees
        // its final effect.
        shadowOf(Looper.getMainLooper()).idle()
        // The X5 view wraps a platform WebView whose shadow records the last script evaluated; it
        // stays null when no JavaScript reached the page.
        assertNull(shadowOf(webView.view as android.webkit.WebView).lastEvaluatedJavascript)
        // A photo command without a session is not taken.
        assertFalse(send("doSendIMMessage", "type" to "photo"))
    }
}
