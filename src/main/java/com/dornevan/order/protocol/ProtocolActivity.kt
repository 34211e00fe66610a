/*
 * Shows one protocol document, chosen by the SimpleProtocol passed in the launching intent.
 * onCreate reads that parcel, and showSimpleProtocol sets the title, shows the loading view and
 * starts a coroutine. That coroutine queries either the signed or the plain protocol. A signed
 * protocol with a non-empty tempUrl is streamed into the PDFView; otherwise the HTML content is
 * loaded into the X5WebView. Each path makes one of the two views visible and hides the other,
 * then hides the loading view after a 3000 ms delay, or at once when a step fails.
 */
package com.dornevan.order.protocol

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.dornevan.order.R
import com.dornevan.order.webservice.OrderWebservice
import com.dornevan.order.webservice.SimpleProtocol
import com.zenvora.base.NewBaseActivity
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setHtmlData
import com.zenvora.base.utils.setVisible
import com.zenvora.http.isSuccessful
import com.zenvora.jsbridge.X5WebView
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProtocolActivity : NewBaseActivity() {

    companion object {
        private const val INTENT_KEYS_SIMPLE_PROTOCOL = "simpleProtocol"

        /**
         * The protocol travels as a parcelable extra under INTENT_KEYS_SIMPLE_PROTOCOL, and
         * onCreate reads it back with the same key.
         */
        fun toProtocolActivity(context: Context, simpleProtocol: SimpleProtocol) {
            val intent = Intent(context, ProtocolActivity::class.java)
            intent.putExtra(INTENT_KEYS_SIMPLE_PROTOCOL, simpleProtocol)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_protocol)

        // Without the extra nothing is loaded and the loading view is never shown.
        intent.getParcelableExtra<SimpleProtocol>(INTENT_KEYS_SIMPLE_PROTOCOL)?.let {
            showSimpleProtocol(it)
        }
    }


    private fun showSimpleProtocol(item: SimpleProtocol) {
        title = item.name
        showLoadingView()
        // Because the coroutine runs in lifecycleScope, the query and the delayed hideLoadingView
        // are cancelled when the activity is destroyed.
        lifecycleScope.launch {
            val id = item.id.toString()
            if (item.isSignProtocol) {
                showSignProtocol(id)
            } else {
                showProtocol(id)
            }
        }
    }

    /**
     * A null or empty tempUrl falls back to HTML, and null content is shown as an empty string. A
     * failed response or null info only hides the loading view.
     */
    suspend fun showSignProtocol(id: String) {
        val info = OrderWebservice.querySignedProtocol(id)
        if (!info.isSuccessful()) { hideLoadingView(); return }
        val bean = info.info ?: run { hideLoadingView(); return }
        val url = bean.tempUrl
        if (url.isNullOrEmpty()) {
            showWebView(bean.content ?: "") //h5
        } else {
            showPdf(url)
        }
    }

    suspend fun showProtocol(id: String) {
        val info = OrderWebservice.queryProtocol(id)
        if (!info.isSuccessful()) { hideLoadingView(); return }
        val bean = info.info ?: run { hideLoadingView(); return }
        showWebView(bean.content ?: "")
    }

    /**
     * setHtmlData runs on the Default dispatcher, and view work then switches to Main, where the
     * 3000 ms delay keeps the loading view over the page for a fixed time.
     */
    private suspend fun showWebView(content: String) {
        withContext(Dispatchers.Default) {
            val data = content.setHtmlData()
            withContext(Dispatchers.Main) {
                val webView = findViewById<X5WebView>(R.id.x5_web_view)
                val pdf = findViewById<PDFView>(R.id.pdf)
                webView.setVisible()
                pdf.setGone()
                webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null)
                delay(3000)
                hideLoadingView()
            }
        }
    }

    private suspend fun showPdf(url: String) {

        withContext(Dispatchers.Main) {
            val webView = findViewById<X5WebView>(R.id.x5_web_view)
            val pdf = findViewById<PDFView>(R.id.pdf)
            webView.setGone()
            pdf.setVisible()

            // The connection is opened on IO so the main thread is not blocked. It allows 100000
            // ms to connect and 10000 ms per read. An IOException hides the loading view and
            // leaves the PDF view visible but empty.
            val stream = try { withContext(Dispatchers.IO) {
                val conn = URL(url).openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.doInput = true //设置这个 conn可用于输入
                conn.connectTimeout = 100000
                conn.readTimeout = 10000
                conn.connect()
                conn.inputStream  //获取返回的数据
            } } catch (e: IOException) { hideLoadingView(); return@withContext }

            // Pages scroll vertically, start at page 0 and load without a password.
            pdf.fromStream(stream)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .enableAnnotationRendering(true) // render annotations (such as comments, colors or forms)
                .defaultPage(0)
                .password(null)
                .scrollHandle(DefaultScrollHandle(this@ProtocolActivity))
                .load()
            // This is the same fixed 3000 ms wait as the HTML path before the loading view is
            // removed.
            delay(3000)
            hideLoadingView()
        }
    }
}
