/*
 * Shows a remote PDF in the activity. The URL is downloaded whole on an IO thread and handed to
 * the pdf view on the main thread. A LoadSir service wrapped around that view shows the error
 * state if the download or the rendering fails, and the success state once the viewer has loaded.
 * The subscription is kept so that onDestroy can dispose it.
 */
package com.zenvora.qmx.activity

import android.os.Bundle

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.githang.statusbar.StatusBarCompat
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.design.showError
import com.zenvora.qmx.R

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_pdf.*

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * @desc pdf页面
 */
class PdfActivity : BaseActivity() {

    /**
     * ARouter.inject in onCreate fills this from the route's extras; it stays empty if no value is
     * passed.
     */
    @JvmField
    @Autowired
    var pdfUrl = ""

    @JvmField
    @Autowired
    var title = ""

    private var loadService: LoadService<*>? = null

    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf)
        // This must run before the title is read, or the injected values are not yet present.
        ARouter.getInstance().inject(this)
        //整理显示的标题长度
        title = if (title.length > 12) title.substring(0, 12) + "..." else title
        // The title is capped at 12 characters plus "...". For example, a 15-character title keeps
        // only its first 12 characters.
        title_view.setTitle(title)
        title_view.setOnBackClickListener {
            finish()
        }
        // -1 marks that no colour was passed. In that case the bar background and the status bar
        // both get -1, the white back icon is not set, and the status bar call gets true as its
        // last argument.
        val backTextColor = intent.getIntExtra("title_color", -1)
        title_view.setBackgroundColor(backTextColor)
        title_view.setTextColor(
            intent.getIntExtra(
                "title_text_color",
                ContextCompat.getColor(this, R.color._FF323232)
            )
        )
        if (backTextColor != -1) {
            title_view.setBackRes(R.drawable.ic_back_white)
        }
        StatusBarCompat.setStatusBarColor(this, backTextColor, backTextColor == -1)
        loadService = LoadSir.getDefault().register(pdf)
        // Emits the URL once. The map step opens a GET connection, reads the whole body into
        // memory and disconnects in finally even if the read throws. Any exception, such as a
        // malformed URL or a network failure, skips displayFromFile and shows the error page.
        disposable = Flowable.create<String>({
            it.onNext(pdfUrl)
        }, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .map {
                val url = URL(it)
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.doInput = true
                // Both timeouts are in milliseconds: 100000 for connecting and 10000 for each
                // read.
                conn.connectTimeout = 100000
                conn.readTimeout = 10000
                conn.connect()
                try {
                    ByteArrayInputStream(conn.inputStream.use { stream -> stream.readBytes() })
                } finally {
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

    /**
     * Sets vertical paging from page 0, with annotations drawn and a scroll handle. The onLoad and
     * onError callbacks switch the LoadSir page.
     */
    private fun displayFromFile(fileStream: InputStream) {
        pdf.fromStream(fileStream)
            .enableSwipe(true) // allows to block changing pages using swipe
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .enableAnnotationRendering(true) // render annotations (such as comments, colors or forms)
            .defaultPage(0)
            .onLoad {
                loadService?.showSuccess()
            }
            .onError {
                loadService?.showError()
            }
            .password(null)
            .scrollHandle(DefaultScrollHandle(this)).load()
    }

    override fun onDestroy() {
        // Disposing stops a late download result from reaching a destroyed activity.
        disposable?.dispose()
        super.onDestroy()
    }
}
