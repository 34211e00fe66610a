/*
 * Renders protocol HTML into a TextView, or writes the product name plus a numeric code when it
 * can't. The codes are 1001 for no protocol, 1002 for null or empty content, and 1003 with the
 * exception message when parsing throws. showError writes 1004 with a caller-supplied message.
 * Both render methods branch the same way. The list variant reads only the first protocol and lets
 * the caller rewrite the HTML before parsing.
 */
package com.dornevan.order.signature

import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.dornevan.order.webservice.Protocol

/**
 *
 * @Description : 订单，协议HTML展示 TextView兼容性处理
 */
object FromProtocolHtmlErrorCompat {

    /**
     * contentReplace defaults to identity and runs inside the try, so anything it throws is also
     * shown as code 1003 with its message.
     */
    fun fromListFirstHtml(
        textView: TextView,
        protocols: List<Protocol>,
        productName: String,
        contentReplace: (String) -> String = { it },
    ) {

        if (protocols.isNotEmpty()) {
            val content = protocols.first().content
            if (!content.isNullOrEmpty()) {
                try {
                    textView.text = HtmlCompat.fromHtml(contentReplace(content), HtmlCompat.FROM_HTML_MODE_LEGACY)
                } catch (e: Exception) {
                    textView.text = productName + " 1003" + "\n${e.message}"
                }
            } else {
                textView.text = productName + " 1002"
            }

        } else {
            textView.text = productName + " 1001"
        }

    }

    fun fromHtml(
        textView: TextView,
        protocol: Protocol?,
        productName: String,
    ) {
        if (protocol != null) {
            val content = protocol.content
            if (!content.isNullOrEmpty()) {
                try {
                    textView.text = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } catch (e: Exception) {
                    textView.text = productName + " 1003" + "\n${e.message}"
                }
            } else {
                textView.text = productName + " 1002"
            }
        } else {
            textView.text = productName + " 1001"
        }
    }

    fun showError(textView: TextView, message: String, productName: String) {
        textView.text = "$productName 1004" + "\n${message}"
    }

}
