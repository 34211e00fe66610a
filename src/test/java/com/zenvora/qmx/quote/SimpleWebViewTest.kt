package com.zenvora.qmx.quote

import android.app.Activity
import android.widget.ImageView
import com.zenvora.chart.awaitUntil
import com.zenvora.jsbridge.X5WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The generic web page: opened with a url, it loads that url as given, showing its loading picture meanwhile. */
@RunWith(RobolectricTestRunner::class)
class SimpleWebViewTest {
    @Test
    fun loadsTheUrlItWasOpenedWith() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        SimpleWebViewActivity.startActivity(caller, "http://127.0.0.1:18080/h5/notice.html?id=9", "Notice")
        val intent = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(SimpleWebViewActivity::class.java, intent).setup().get()

        val webView = activity.findViewById<X5WebView>(R.id.web_x5).view as android.webkit.WebView
        assertEquals("http://127.0.0.1:18080/h5/notice.html?id=9", shadowOf(webView).lastLoadedUrl)
        // The loading picture is loaded as a GIF, so a shape in its place would show nothing.
        val loading = activity.findViewById<ImageView>(R.id.iv_loading)
        awaitUntil { loading.drawable != null }
        assertTrue((loading.drawable?.intrinsicWidth ?: 0) > 0)
    }
}
