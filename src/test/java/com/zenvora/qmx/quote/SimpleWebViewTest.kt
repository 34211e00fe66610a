package com.zenvora.qmx.quote

import android.app.Activity
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.ImageView
import com.zenvora.chart.awaitUntil
import com.norroro.stock.rect
import com.zenvora.jsbridge.X5WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The generic web page: opened with a url, it loads that url as given, showing its 48dp loading picture over the web view meanwhile. */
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
        // It is 48dp and the web view under it keeps the rest of the page.
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        awaitUntil { root.isLaidOut }
        val picture = root.rect(R.id.iv_loading)
        assertEquals(listOf(48, 48), listOf(picture.width(), picture.height()))
        assertEquals(Rect(0, picture.bottom, root.width, root.height), root.rect(R.id.web_x5))
    }
}
