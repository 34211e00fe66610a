/*
 * Renders protocol HTML into a TextView, or falls back to the product name followed by a numeric
 * code when it cannot. The codes are 1001 for no protocol, 1002 for null or empty content, and
 * 1003 plus the exception message when parsing throws. showError writes 1004 plus the message of a
 * failure passed in by the caller.
 */
package com.zenvora.profile

import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.zenvora.http.bean.Protocal

object FromProtocolHtmlErrorCompat {

    /**
     * Uses only the first protocol of the list; contentReplace rewrites the raw HTML before
     * parsing and defaults to returning it unchanged.
     */
    fun fromListFirstHtml(
        textView: TextView,
        protocols: List<Protocal>,
        productName: String,
        contentReplace: (String) -> String = { it },
    ) {
        fun showDefault(error: String) {
            textView.text = "$productName $error"
        }
        if (protocols.isEmpty()) {
            showDefault("1001")
            return
        }
        val html = protocols.first().content
        if (html.isNullOrEmpty()) {
            showDefault("1002")
            return
        }
        try {
            // Legacy mode separates block-level elements with blank lines.
            val fromHtml = HtmlCompat.fromHtml(contentReplace(html), HtmlCompat.FROM_HTML_MODE_LEGACY)
            textView.text = fromHtml
        } catch (e: Exception) {
            showDefault("1003\n${e.message}")
        }
    }
    /**
     * Same fallback rules as fromListFirstHtml, for one nullable protocol and without the
     * replacement step.
     */
    fun fromHtml(textView: TextView, protocol: Protocal?, productName: String) {
        fun showDefault(error: String) {
            textView.text = "$productName $error"
        }
        if (protocol == null) {
            showDefault("1001")
            return
        }
        val html = protocol.content
        if (html.isNullOrEmpty()) {
            showDefault("1002")
            return
        }
        try {
            val fromHtml = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
            textView.text = fromHtml
        } catch (e: Exception) {
            showDefault("1003\n${e.message}")
        }
    }

    fun showError(textView: TextView, throwable: Throwable, productName: String) {
        textView.text = "$productName 1004\n${throwable.message}"
    }

}
