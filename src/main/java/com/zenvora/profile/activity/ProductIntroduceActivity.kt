/*
 * Shows a membership product's marketing page and prices, then lets the user go on to buy it.
 * onCreate wires the back and buy buttons and calls loadData, which requests the detail for the
 * current user's level product id. The response is cached in product for the buy button and passed
 * to refreshUI, which fills the web view, the title and both price labels. The request is tied to
 * the activity lifecycle, and onDestroy tears down the web view.
 */
package com.zenvora.profile.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.BaseActivity
import com.zenvora.base.utils.toYuan
import com.zenvora.base.widget.TitleView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Product
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.jsbridge.X5WebView
import com.zenvora.profile.R
import com.zenvora.qmx.user.getCurrentUser
import com.zenvora.http.bean.User

class ProductIntroduceActivity : BaseActivity() {
    /**
     * A plain field, so the ARouter injector can set it from the isReNew intent extra.
     */
    @JvmField
    var isReNew = false
    /**
     * Read once, on first use. It is null when there is no current user or no second-level
     * product, and loadData then sends an empty id.
     */
    private val productId by lazy {
        User.getCurrentUser()?.userLevel_2?.productId?.toString()
    }

    /**
     * Stays null until the detail request succeeds, so a buy tap before then passes null to the
     * purchase route.
     */
    private var product: Product? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_introduce)
        // Fills isReNew from the launching intent's extras.
        ARouter.getInstance().inject(this)
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener { finish() }
        findViewById<TextView>(R.id.tv_buy).setOnClickListener {
            ARouter.getInstance().build("/me/purchase")
                .withSerializable("product",product)
                .navigation()
        }
        loadData()
    }

    private fun loadData() {
        // Disposed at ON_DESTROY, so a late response cannot reach the views of a destroyed
        // activity.
        RetrofitManager.model.getProductDetail(productId.orEmpty())
            .bindUntilEvent(this,Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy{
                product = it.info
                refreshUI(it.info)
            }
    }

    private fun refreshUI(product: Product) {
        findViewById<X5WebView>(R.id.web).loadUrl(product.marketingUrl)
        findViewById<TitleView>(R.id.title_view).setTitle(product.levelName)
        val price = product.price
        val relPrice = product.realPrice
        // Each setFontSize sizes the text appended just before it, in dp: the symbol and unit at
        // 13, the real price at 25.
        findViewById<TextView>(R.id.tv_price).text = SpannableStringUtils.Builder().append("￥")
            .setFontSize(13, true)
            .append(product.realPrice.toYuan().toPlainString())
            .setFontSize(25, true)
            .append("元/${product.effectiveUnit}")
            .setFontSize(13, true)
            .create()
        // The span offsets below count from this string's ends: the space, yuan sign and space are
        // characters 0 to 2.
        val priceStr = " ￥ ${product.price.toYuan().toPlainString()}元/${product.effectiveUnit}"
        val spannableStringBuilder = SpannableStringBuilder(priceStr)

        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(11, true),
            0,
            3,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // The middle size covers everything between that prefix and the last four characters. With
        // a two-character unit, those four are 元/ plus the unit.
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(16, true),
            3,
            priceStr.length - 4,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(11, true),
            priceStr.length - 4,
            priceStr.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Strikes through the whole string, spaces included, to mark the original price.
        spannableStringBuilder.setSpan(
            StrikethroughSpan(),
            0,
            priceStr.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.tv_orginal_price).text = spannableStringBuilder
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the web view's resources as the activity is destroyed.
        findViewById<X5WebView>(R.id.web).destroy()
    }
}
