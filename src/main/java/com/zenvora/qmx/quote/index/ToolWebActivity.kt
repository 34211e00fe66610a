/*
 * Opens a web tool page chosen by the routed `toolId`. Four known ids map to URL suffixes, and any
 * other id finishes the activity. A JavaScript `stock-favorite` command is handled here, and every
 * other command goes to the base class.
 */
package com.zenvora.qmx.quote.index

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.common.service.StockService
import com.zenvora.http.bean.JsCommand
import com.zenvora.qmx.quote.BaseWebViewActivity

class ToolWebActivity : BaseWebViewActivity() {

    @Autowired
    @JvmField
    var toolId = ""

    override fun getUrl(): String {
        val urlSuffix = urlSuffixByToolId
        // For an unknown `toolId` the activity finishes and returns an empty URL.
        if (urlSuffix.isEmpty()) {
            finish()
            return ""
        }
        return URL_TOOL + urlSuffix
    }

    override fun getUrlSuffix(): String {
        val suffixByToolId = urlSuffixByToolId
        // `finish` is called here as well, but the empty suffix is still returned.
        if (suffixByToolId.isEmpty()) {
            finish()
        }
        return suffixByToolId
    }

    override fun handleEvent(command: JsCommand): Boolean {
        // Returns true to mark the command handled, so the base handler is skipped.
        if (JI_KEY_STOCK_FAVORITE == command.key) {
            StockService.getFavorStock()
            return true
        }
        return super.handleEvent(command)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before `super.onCreate`, so `toolId` is set before any code in the base
        // `onCreate` runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Worked out again on each access; for example `"YBJK"` gives `"#/reports"`, and an unlisted
     * id gives an empty string.
     */
    private val urlSuffixByToolId: String
        get() = when (toolId) {
            "LDGY" -> "#/rotation"
            "ZLQL2" -> "#/rotation/full"
            "YBJK" -> "#/reports"
            "JHQXG" -> "#/rotation-pool"
            else -> ""
        }

    companion object {
        const val URL_TOOL = "https://h5.webapp.example/h5/app.html?"
        private const val JI_KEY_STOCK_FAVORITE = "stock-favorite"
    }
}
