/*
 * Builds a row of eleven label tabs above a stock list, and wires a long-press popup on list rows,
 * a footer that opens the search route, and an edit label paired with a cancel button. Tab clicks
 * and the cancel button share lastClickPositon, which is both the selected label's index and its
 * child position in ll_tab.
 */
package com.zenvora.qmx.quote.fragment

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.widget.RankTypeView
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.SelfSelectStockAdapter
import com.zenvora.qmx.quote.widget.SelfSelectPopView
import kotlinx.android.synthetic.main.fragment_quote_self.*
import unnamed.createVerticalDividerItemDecoration

class QuoteSelfSelectFragment : BaseFragment() {

    private val rankList: ArrayList<String> by lazy {
        // Order matters: each label's list index becomes its tab's child position in ll_tab, so
        // index 3 is the fourth tab.
        arrayListOf("最新价", "涨跌幅", "涨跌额", "成交量", "成交额", "换手率", "量比", "最高", "最低", "开盘", "振幅")
    }

    private val mAdapter: SelfSelectStockAdapter by lazy { SelfSelectStockAdapter() }
    /**
     * Starts at 0, so the first tab counts as selected before any click.
     */
    private var lastClickPositon = 0;
    /**
     * Created on the first long press and reused afterwards, with only its data replaced.
     */
    private var popWindow: SelfSelectPopView? = null

    /**
     * 60dp in pixels, negated as the popup's vertical offset to lift it above the normal drop-down
     * spot.
     */
    private val marginTop: Int by lazy {
        ConvertUtils.dp2px(60f)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_quote_self
    }

    override fun initView() {
        addTabData()
        rcv_view.apply {
            layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
            adapter = mAdapter
            addItemDecoration(createVerticalDividerItemDecoration(mActivity,
                ColorDrawable(ContextCompat.getColor(mActivity, R.color.ds_bg)))
            )
        }



        mAdapter.addFooterView(createFootView())

        // Returning true consumes the long press; only presses on ll_content open the popup,
        // anchored to the name text inside the pressed view.
        mAdapter.setOnItemChildLongClickListener { adapter, view, position ->
            val tvStockName: TextView = view.findViewById(R.id.tv_stock_name);
            when (view.id) {
                R.id.ll_content -> {
                    val stockId = adapter.getItem(position) as String
                    showPopView(stockId, tvStockName)
                }
            }

            true
        }


        registenerListener()
    }

    private fun showPopView(stockId: String, rootView: View) {
        if (popWindow == null) {
            popWindow = SelfSelectPopView(mActivity)
        }
        popWindow?.setData(stockId)
        popWindow?.showAsDropDown(rootView, 0, -marginTop, Gravity.START)

    }

    private fun createFootView(): View {
        val inflate = layoutInflater.inflate(R.layout.layout_self_select_foot, rcv_view, false)
        inflate.setOnClickListener {
            ARouter.getInstance().build("/stock/search").navigation()
        }
        return inflate
    }

    private fun addTabData() {

        ll_tab.removeAllViews()

        rankList.forEachIndexed { index, s ->
            val rankTypeView = RankTypeView(context)
            rankTypeView.setContent(s)
            rankTypeView.setOnItemClickListner(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    val childAt = ll_tab.getChildAt(lastClickPositon) as RankTypeView
                    // Example: with lastClickPositon at 0, tapping tab 3 resets tab 0 and stores
                    // 3; tapping tab 3 again keeps 3 and calls showOrGoneEditBtn(false).
                    if (index != lastClickPositon) {
                        childAt.reset()

                    } else {
                        showOrGoneEditBtn(false)

                    }
                    lastClickPositon = index
                }

            })
            rankTypeView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            ll_tab.addView(rankTypeView)
        }

    }

    private fun showOrGoneEditBtn(isShow: Boolean) {
        // Both views take the same flag through opposite helpers: tab re-clicks pass false, and
        // the cancel button passes true.
        btn_cancel.goneElseShow { isShow }
        tv_edit.showElseGone { isShow }
    }

    private fun registenerListener() {
        tv_edit.setOnClickListener {
            ARouter.getInstance().build("/stock/edit").navigation()
        }

        btn_cancel.setOnClickListener {
            showOrGoneEditBtn(true)
            (ll_tab.getChildAt(lastClickPositon) as RankTypeView).reset()
            // Pointing back at the first tab matches the initial state, so the next tab click
            // resets tab 0.
            lastClickPositon = 0
        }
    }

}
