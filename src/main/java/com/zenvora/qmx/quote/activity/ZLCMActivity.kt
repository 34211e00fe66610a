/*
 * Shows the fund-strategy screen. onCreate fills the no-permission panel and title, reads the
 * trial days and course id under the key "ZLCM", then starts three data sources. These are a
 * socket quote subscription for two index categories, a one-off HTTP query for market fund data,
 * and getZLZZDetailInfo("buy"). Quotes arrive through onNewQuote and are handed to the top view on
 * the UI thread. The market fund result goes to the same top view. onDestroy removes the activity
 * from QuoteProvider, which ends the subscription made in initCategory.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.widget.TitleView
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.widget.ZLCMTopView
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener

class ZLCMActivity : BaseZLCMActivity(), OnQuoteListener {

    // 沪深大盘
    private val bkCategories by lazy { ArrayList<Category>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        curPage = 0
        findViewById<ConstraintLayout>(R.id.cl_no_power).setBackgroundResource(R.drawable.bg_zlcm)
        // 设置无权限
        findViewById<TextView>(R.id.tv_no_power_tips).text = SpannableStringUtils.Builder()
            .append("试用期内，您可使用资金战法诊断您的个股。").setForegroundColor(gray)
            .append("开通启明星掘金版VIP服务，即可解锁资金战法全部功能。").setForegroundColor(black)
            .setTypeface(Typeface.DEFAULT_BOLD).create()
        findViewById<TitleView>(R.id.title_view).setTitle("资金战法")

        initResidueDay("ZLCM")
        // Uses the same "ZLCM" key as initResidueDay, so both values refer to one feature record.
        courseId = ToolsPermissionHelper.getRecordCourseId("ZLCM")

        // Registration happens here, so onDestroy must always pair it with QuoteProvider.destroy.
        initCategory()
        queryDpFunds()
        getZLZZDetailInfo("buy")
    }

    private fun initCategory() {
        // Clearing first means a repeated call registers the two indices again, not four entries.
        bkCategories.clear()
        val sh000001Category = Category("SH.000001")
        bkCategories.add(sh000001Category)
        val sz399001Category = Category("SZ.399001")
        bkCategories.add(sz399001Category)

        // The activity is passed as both owner and listener. destroy(this) later looks it up by
        // the same owner.
        QuoteProvider.getInstance().register(this, bkCategories, this)
    }

    override fun onNewQuote(quote: Quote?) {
        // View updates are posted to the UI thread. A null quote or any other id fails both checks
        // and is dropped.
        runOnUiThread {
            if (quote?.id == "SH.000001") {
                // 沪指
                findViewById<ZLCMTopView>(R.id.zlcm_top_view).setHZQuote(quote)
            } else if (quote?.id == "SZ.399001") {
                // 深成指
                findViewById<ZLCMTopView>(R.id.zlcm_top_view).setSZQuote(quote)
            }
        }
    }

    /**
     * 查询大盘资金数据
     */
    private fun queryDpFunds() {
        // The stream is bound to ON_DESTROY, so a reply that arrives after teardown does not reach
        // findViewById. Only items that pass filterApiError reach the subscriber.
        RetrofitManager.model.queryDpFunds()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                findViewById<ZLCMTopView>(R.id.zlcm_top_view).setDpFunds(it.info)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops onNewQuote from posting view updates for a destroyed activity.
        QuoteProvider.getInstance().destroy(this)
    }
}
