/*
 * Shows one protocol document, chosen by the SimpleProtocal passed in the launching intent.
 * onCreate injects that extra, wraps the content area in a LoadSir service and calls loadData,
 * which picks either the signed-protocol query or the plain one. Plain protocols, and signed ones
 * without a temporary URL, are rendered as HTML in the web view. Signed ones with a URL are
 * downloaded on an IO thread and shown in the PDF view. Both network queries are bound to
 * ON_DESTROY, and onDestroy disposes the PDF download.
 */
package com.zenvora.profile.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.base.bean.SimpleProtocal
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.setHtmlData
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.profile.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_protocal.*
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class ProtocalActivity : BaseActivity() {

    /**
     * Exposed as a plain field so the injector can assign it directly, and it stays null when the
     * extra is absent.
     */
    @JvmField
    var protocal: SimpleProtocal? = null

    /**
     * Null until onCreate registers it, which is why every use goes through ?.
     */
    private var loadService: LoadService<*>? = null

    /**
     * Kept so onDestroy can dispose a download that is still running.
     */
    private var pdfDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_protocal)

        // Must run before loadData, because protocal is only filled by this call.
        ARouter.getInstance().inject(this)

        // Registering fl_content lets showError and showSuccess swap what that area displays.
        loadService = LoadSir.getDefault().register(fl_content)

        title_view.setOnBackClickListener { finish() }
        loadData()
    }

    /**
     * The numeric id is sent as a string, and isSignProtocal decides which endpoint is asked.
     */
    private fun loadData() {
        protocal?.let {
            val protocalId = it.id.toString()
            title_view.setTitle(it.name)
            if (it.isSignProtocal) {
                querySignProtocal(protocalId)
            } else {
                queryProtocal(protocalId)
            }
        }
    }

    /**
     * The progress indicator is hidden on both outcomes; if info.content is null, null data is
     * passed to the web view.
     */
    private fun queryProtocal(protocalId: String) {
        showProgress()
        RetrofitManager.model
            .queryProtocol(protocalId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    hideProgress()
                    loadService?.showError()
                },
                onNext = {
                    this@ProtocalActivity.hideProgress()
                    loadService?.showSuccess()
                    val info = it.info
                    web_x5.loadDataWithBaseURL(
                        null,
                        info.content?.setHtmlData(),
                        "text/html",
                        "UTF-8",
                        null
                    )
                }
            )

    }

    /**
     * No progress indicator is shown here; a null or empty tempUrl sends the HTML content to the
     * web view, otherwise the PDF at that URL is fetched.
     */
    private fun querySignProtocal(protocalId: String) {
        RetrofitManager.model
            .querySignedProtocal(protocalId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    loadService?.showError()
                },
                onNext = {
                    val info = it.info
                    pdf.goneElseShow { info.tempUrl.isNullOrEmpty() }
                    web_x5.showElseGone { info.tempUrl.isNullOrEmpty() }
                    if (info.tempUrl.isNullOrEmpty()) {
                        // 走 html 方式
                        loadService?.showSuccess()
                        web_x5.loadDataWithBaseURL(
                            null,
                            info.content?.setHtmlData(),
                            "text/html",
                            "UTF-8",
                            null
                        )
                    } else {
                        // 走 pdf 方式
                        loadPdf(info.tempUrl ?: "")
                    }
                }
            )
    }

    /**
     * The Flowable emits the single url, maps it to the full PDF body on an IO thread, then hands
     * it to displayFromFile on the main thread. Any exception while opening, connecting or reading
     * goes to the error callback and shows the error state.
     */
    private fun loadPdf(url: String) {

        pdfDisposable = Flowable
            .create<String>({ it.onNext(url) }, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .map {
                // 下载 pdf
                val newUrl = URL(it)
                // A URL whose connection is not an HttpURLConnection throws here and ends in the
                // error callback.
                val conn = newUrl.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.doInput = true
                // 10 * 10_000 gives a 100_000 ms (100 s) connect timeout, ten times the 10 s read
                // timeout.
                conn.connectTimeout = 10 * 10_000
                conn.readTimeout = 10_000
                try {
                    conn.connect()
                    // The body is read here; displayFromFile hands a copy of it to the PDF view.
                    val bytes = conn.inputStream.use { input -> input.readBytes() }
                    // The whole body is already in memory, so the connection can be closed before
                    // the PDF view reads the stream.
                    return@map ByteArrayInputStream(bytes)
                } finally {
                    // Also runs when connect or reading throws.
                    conn.disconnect()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                displayFromFile(it)
            }, {
                loadService?.showError()
            })
    }

    private fun displayFromFile(fileStream: InputStream) {
        // Opens at page 0 with vertical scrolling and no password; onLoad or onError settles the
        // load service state once rendering finishes.
        pdf.fromStream(fileStream)
            .enableSwipe(true)
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .enableAnnotationRendering(true)
            .defaultPage(0)
            .password(null)
            .scrollHandle(DefaultScrollHandle(this))
            .onLoad { loadService?.showSuccess() }
            .onError { loadService?.showError() }
            .load()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a pending download result from reaching displayFromFile after the
        // activity is gone.
        pdfDisposable?.dispose()
        web_x5.destroy()
    }
}
