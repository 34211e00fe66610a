/*
 * Shows a bottom-bar tab with two looks, a selected one and one carrying a stock quote. The
 * checked flag lives only in checkedState, and setChecked shows or hides the views to match it.
 * setTab fills both title views and the icon. onNewQuote fills the name and change views, which
 * setChecked switches opposite to the selected title and icon.
 */
package com.norroro.qaa.nav

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.norroro.qaa.databinding.QaaViewQuoteBottomBarBinding
import com.zenvora.base.utils.setGoneOrVisible
import com.zenvora.base.utils.setVisibleOrGone
import com.zenvora.http.bean.Quote
import com.zenvora.socket.util.setZDF

class QuoteBottomBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : ConstraintLayout(context, attrs, defStyleAttr),
    Checkable {

    /**
     * Passing this as the root attaches the inflated views directly into this ConstraintLayout.
     */
    private val binding: QaaViewQuoteBottomBarBinding = QaaViewQuoteBottomBarBinding.inflate(LayoutInflater.from(context), this)
    private var checkedState = false
    override fun setChecked(checked: Boolean) {
        checkedState = checked
        // The selected title and icon go through setVisibleOrGone, while the name, change and
        // plain title go through setGoneOrVisible, so one flag drives the two groups in opposite
        // directions.
        binding.tvTabSelected.setVisibleOrGone(checkedState)
        binding.ivQuote.setVisibleOrGone(checkedState)
        binding.tvName.setGoneOrVisible(checkedState)
        binding.tvZdf.setGoneOrVisible(checkedState)
        binding.tvTab.setGoneOrVisible(checkedState)
    }
    override fun isChecked(): Boolean {
        return checkedState
    }

    override fun toggle() {
        // Routes through setChecked so that toggling also updates the views, not only the stored
        // flag.
        setChecked(!checkedState)
    }

    /**
     * The tab's title, shown checked and unchecked, and its icon; icon 0 keeps the layout's icon.
     */
    fun setTab(title: String, icon: Int) {
        binding.tvTab.text = title
        binding.tvTabSelected.text = title
        if (icon != 0) binding.ivQuote.setImageResource(icon)
    }

    fun onNewQuote(quote: Quote) {
        binding.tvName.text = quote.stockName
        // setZDF fills the change text from the whole quote object.
        binding.tvZdf.setZDF(quote)
    }
}
