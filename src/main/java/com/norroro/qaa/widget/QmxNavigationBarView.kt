package com.norroro.qaa.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.norroro.qaa.Tools
import com.norroro.qaa.databinding.QaaDefaultBottomBarBinding
import com.norroro.qaa.databinding.QaaViewChatBottomBarBinding
import com.norroro.qaa.nav.DefaultValue
import com.norroro.qaa.nav.QuoteBottomBarView
import com.norroro.qaa.webservice.Shortcut
import com.norroro.qaa.webservice.ShortcutContainerStyleValue
import com.zenvora.http.bean.Quote

/**
 * The main screen's bottom bar. Its tabs come from the server's shortcuts or, when there are none,
 * from the default values; the market tab shows the latest index quote and the IM tab its unread
 * count. A tap hands the tab's ClickData to the owner, and the tab is checked when the owner
 * answers true.
 */
class QmxNavigationBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tabs = mutableListOf<Pair<String, View>>()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun initDefault(values: List<DefaultValue>, onClick: (ClickData) -> Boolean) {
        clearTabs()
        values.forEach { value ->
            val tab = if (value.isQuote) {
                QuoteBottomBarView(context).apply { setTab(value.name, value.icon) }
            } else {
                defaultTab(value.name, value.icon)
            }
            val theme = if (value.isQuote) Shortcut.THEME_QUOTE else Shortcut.THEME_NORMAL
            addTab(value.schemeUrl, tab, ClickData(value.schemeUrl, theme), onClick)
        }
        // The first tab opens as a tap on it does: its fragment shows and it is checked.
        tabs.firstOrNull()?.second?.performClick()
    }

    fun initByMyShortcuts(
        style: ShortcutContainerStyleValue,
        shortcuts: List<Shortcut>,
        onClick: (ClickData) -> Boolean
    ) {
        clearTabs()
        layoutParams?.let {
            it.height = Tools.dp2pxInt(context, style.height)
            layoutParams = it
        }
        setPadding(
            Tools.dp2pxInt(context, style.paddingLeft), Tools.dp2pxInt(context, style.paddingTop),
            Tools.dp2pxInt(context, style.paddingRight), Tools.dp2pxInt(context, style.paddingBottom)
        )
        shortcuts.forEach { shortcut ->
            val tab = when (shortcut.theme) {
                Shortcut.THEME_QUOTE -> QuoteBottomBarView(context).apply { setTab(shortcut.toString(), 0) }
                Shortcut.THEME_IM -> FrameLayout(context).also {
                    QaaViewChatBottomBarBinding.inflate(LayoutInflater.from(context), it).tvTabSelected.text = shortcut.toString()
                }
                else -> defaultTab(shortcut.toString(), 0)
            }
            addTab(shortcut.url, tab, ClickData(shortcut.url, shortcut.theme), onClick)
        }
        tabs.firstOrNull()?.second?.performClick()
    }

    /**
     * Checks the tab of this url and unchecks the others.
     */
    fun checkedByName(url: String) {
        tabs.forEach { (tabUrl, tab) -> (tab as? Checkable)?.isChecked = tabUrl == url }
    }

    fun onNewQuote(quote: Quote) {
        tabs.forEach { (_, tab) -> (tab as? QuoteBottomBarView)?.onNewQuote(quote) }
    }

    private fun defaultTab(name: String, icon: Int) =
        QaaDefaultBottomBarBinding.inflate(LayoutInflater.from(context), this, false).root.apply {
            text = name
            if (icon != 0) setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, icon), null, null)
        }

    private fun addTab(url: String, tab: View, clickData: ClickData, onClick: (ClickData) -> Boolean) {
        tab.setOnClickListener { if (onClick(clickData)) checkedByName(url) }
        addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        tabs += url to tab
    }

    private fun clearTabs() {
        removeAllViews()
        tabs.clear()
    }
}
