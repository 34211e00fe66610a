/*
 * Runs the PDF screen in Robolectric against the mock server of a ProfileTestEnv. setUp wraps the
 * env's dispatcher so that any request whose path contains a key of `files` gets that key's raw
 * bytes, and every other request falls back to the env's JSON answers. Each test opens /app/pdf
 * with a url and title and then waits on the screen: for the first page to be drawn, for the error
 * text, or just for the title bar. drawnParts reads the PDFView's private page cache by
 * reflection, because the view offers no public way to tell whether a page has been rendered.
 */
package com.zenvora.qmx.activity

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.view.View
import com.github.barteksc.pdfviewer.PDFView
import com.zenvora.profile.ProfileTestEnv
import com.zenvora.qmx.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream

/** A PDF opened by its route, as the app's articles and reports open one: its pages, or its error state. */
@RunWith(RobolectricTestRunner::class)
class PdfPagesTest {
    /**
     * JUnit builds a new test instance for each test, so each test starts with its own env and an
     * empty `files` map.
     */
    private val env = ProfileTestEnv()

    /** Path fragment to the bytes of a file; other paths get the env's JSON answers. */
    private val files = LinkedHashMap<String, ByteArray>()

    @Before
    fun setUp() {
        // The env is started first, so the dispatcher read on the next line is the one that holds
        // its JSON answers.
        env.start()
        // The old dispatcher is kept before it is replaced, so the wrapper can hand requests on to
        // it. Reading it after the replacement would return the wrapper itself, and the wrapper
        // would then call itself.
        val json = env.server.dispatcher
        env.server.dispatcher = object : Dispatcher() {
            // Keys are matched as substrings of the whole path, query included. Entries are
            // checked in insertion order and the first match wins. The !! assumes every recorded
            // request has a path.
            override fun dispatch(request: RecordedRequest): MockResponse =
                files.entries.firstOrNull { request.path!!.contains(it.key) }
                    ?.let { MockResponse().setBody(Buffer().write(it.value)) }
                    ?: json.dispatch(request)
        }
    }

    @After
    fun tearDown() = env.stop()

    /**
     * The url's path decides which entry of `files`, or which JSON answer, the screen's download
     * receives.
     */
    private fun open(path: String): Activity = env.open("/app/pdf") {
        withString("url", "http://127.0.0.1:18080/$path").withString("title", "Weekly report")
    }

    /** The page parts the view has drawn and keeps to show. */
    private fun drawnParts(pdf: PDFView): List<*> {
        // This depends on PDFView keeping a private field named cacheManager whose object has a
        // public getPageParts method. If either is renamed, the lookup throws instead of returning
        // an empty list.
        val cache = PDFView::class.java.getDeclaredField("cacheManager").apply { isAccessible = true }.get(pdf)
        return cache.javaClass.getMethod("getPageParts").apply { isAccessible = true }.invoke(cache) as List<*>
    }

    @Test
    fun aOnePagePdfShowsItsPage() {
        // The PDF has one page of 200 by 100 points. `use` closes the document once its bytes are
        // saved.
        files["docs/report.pdf"] = PDDocument().use { doc ->
            doc.addPage(PDPage(PDRectangle(200f, 100f)))
            ByteArrayOutputStream().also { doc.save(it) }.toByteArray()
        }

        val screen = open("docs/report.pdf")

        val pdf = screen.findViewById<PDFView>(R.id.pdf)
        // The screen's load listener shows the view in place of its loading state.
        env.waitFor("the page to be drawn") { pdf.isShown && drawnParts(pdf).isNotEmpty() }
        assertEquals(1, pdf.pageCount)
        // The page fills the view's width at its own 2:1 shape.
        assertEquals(pdf.width.toFloat(), pdf.getPageSize(0).width, 1f)
        // The page is 100/200 as high as it is wide. A view 1080 px wide therefore expects a page
        // height of 540, within 1 px.
        assertEquals(pdf.width / 2f, pdf.getPageSize(0).height, 1f)
        // On success the retry text ("load failed, tap to retry") must not appear anywhere on the
        // screen.
        assertFalse(env.texts(screen).contains("加载失败，点击重试"))
    }

    @Test
    fun aFileThatIsNoPdfShowsTheErrorState() {
        // This path has no entry in `files`, so the dispatcher serves this HTML as the env's
        // answer. These bytes are not a PDF, so the load fails.
        env.answers["docs/moved.pdf"] = "<html><body>The report has moved.</body></html>"

        val screen = open("docs/moved.pdf")

        // The error text may appear anywhere under the decor view. The call waits until it does.
        env.waitForText({ screen.window.decorView }, "加载失败，点击重试")
        // In the error state the PDF view itself is hidden.
        assertFalse(screen.findViewById<View>(R.id.pdf).isShown)
    }

    @Test
    fun aPdfOpenedWithoutABarColourShowsADarkBackArrowOnItsWhiteBar() {
        // No file is registered for this path and the test never waits for a load. Only the title
        // bar, which open sets up without a bar colour extra, is checked.
        val screen = open("docs/report.pdf")

        // The casts throw if the bar's background is not a ColorDrawable or the arrow is not a
        // GradientDrawable, so the drawable types are checked too.
        val bar = (screen.findViewById<View>(R.id.fl_title).background as ColorDrawable).color
        val arrow = screen.findViewById<ImageView>(R.id.iv_left).drawable as GradientDrawable
        assertEquals(Color.WHITE, bar)
        // The !! assumes the arrow drawable has a solid colour set. Its colour only has to differ
        // from the white bar.
        assertNotEquals(bar, arrow.color!!.defaultColor)
    }
}
