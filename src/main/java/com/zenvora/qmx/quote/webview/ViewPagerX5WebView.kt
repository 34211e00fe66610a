/*
 * Adds no behaviour of its own; @JvmOverloads produces the one-, two- and three-argument
 * constructors that all delegate to TRSNestedScrollWebView.
 */
package com.zenvora.qmx.quote.webview

import android.content.Context
import android.util.AttributeSet

class ViewPagerX5WebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TRSNestedScrollWebView(
    context, attrs, defStyle
)
