/*
 * Shows a paged list of ZLZZDetailInfo rows with a market funds header and a last-update line when
 * launched with a true "data" extra; otherwise it shows a no-permission panel whose buttons
 * contact an assistant or open the main screen. onCreate picks the branch. The permitted branch
 * sets up the list and wraps the refresh layout in LoadSir. It also starts the header requests.
 * Every request is bound to ON_DESTROY and goes through filterApiError. getZLZZDetailInfo keeps
 * pageNum, detailList and the adapter in step. Its first page must come from a call with
 * isLoadMore false; load-more only adds later pages.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpannableStringUtils
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.design.showEmpty
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.ZLZZDetailInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.ZLCMAdapter
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import kotlinx.android.synthetic.main.activity_zlcm.*
import java.util.Date

open class BaseZLCMActivity : BaseActivity() {
    /**
     * Chooses which filter the load-more request fills: 0 sends curType as cmfbTradeSign, and any
     * other value sends it as syktTradeSign.
     */
    var curPage: Int = 0
    var data: Boolean = false
    val gray: Int by lazy { Color.parseColor("#707070") }
    val black: Int by lazy { Color.parseColor("#323232") }
    internal var loadService: LoadService<*>? = null

    /**
     * The page last requested. Load-more increments it before the request, so without a prior
     * non-load-more call the first load-more asks for page 2.
     */
    private var pageNum = 1
    /**
     * Rows from every loaded page so far; the adapter is handed this whole list after each page.
     */
    internal val detailList = ArrayList<ZLZZDetailInfo>()
    internal val zlcmAdapter: ZLCMAdapter by lazy { ZLCMAdapter() }
    var curType = "buy"
    var courseId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zlcm)
        initTitleView()
        //根据页面是否有权限 做不同操作
        data = intent?.getBooleanExtra("data", false) ?: false
        // LoadSir is registered only in this branch, so loadService stays null on the
        // no-permission path, which is why later uses go through ?.
        if (data) {
            cl_no_power.gone()

            initBaseView()
            initRv()
            queryDpFunds()
            queryZLZZInfo()
        } else {//没有权限的情况
            cl_no_power.show()
            sb_contact_assistant.setOnClickListener {
                UserService.get().contactAssisant()
            }
            sb_diagnose_stock.setOnClickListener {
                ARouter.getInstance().build("/app/main")
                    .withString("action", "self")
                    .navigation()
            }
        }
    }

    private fun initTitleView() {
        title_view.setOnBackClickListener {
            finish()
        }
        title_view.setOnRightClickListener {
            ARouter.getInstance().build("/stock/search")
                .navigation()
        }
    }

    private fun initBaseView() {
        tv_video_course.setOnClickListener {
            ARouter.getInstance()
                .build("/class/video/course")
                .withInt("courseId", courseId)
                .navigation()
        }

        // Pull-to-refresh is off, so the only gesture is load-more; a fresh first page has to be
        // requested in code.
        smart.setEnableRefresh(false)
        smart.setOnLoadMoreListener {
            if (curPage == 0) {
                getZLZZDetailInfo(curType, null, true)
            } else {
                getZLZZDetailInfo(null, curType, true)
            }
        }
        loadService = LoadSir.getDefault().register(smart)
    }

    /**
     * Shows "试用中(state)" when ToolsPermissionHelper reports a non-empty state for the key,
     * otherwise hides the label.
     */
    fun initResidueDay(key: String) {
        if (ToolsPermissionHelper.getToolsState(key).isNotEmpty()) {
            tv_residue_day.show()
            tv_residue_day.text =
                SpannableStringUtils.Builder()
                    .append("试用中(")
                    .append(ToolsPermissionHelper.getToolsState(key))
                    .append(")").create()
        } else {
            tv_residue_day.gone()
        }
    }

    private fun initRv() {
        rcv_view.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = zlcmAdapter
        }
    }

    private fun queryDpFunds() {
        RetrofitManager.model
            .queryDpFunds()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                zlcm_top_view.setDpFunds(it.info)
            }
    }

    private fun queryZLZZInfo() {
        RetrofitManager.model
            .getZLZZInfo()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                tv_update_time.text =
                    SpannableStringUtils.Builder()
                        .append(getCalendarUploadTime(Date(it.info.dataUpdateTime)))
                        .append("更新").create()
                view_area_btn.setNum(it.info)
            }

    }

    /**
     * 重置加载更多状态
     */
    fun resetLoadMore() {
        smart.resetNoMoreData()
    }

    /**
     * 分页获取详情列表
     */
    fun getZLZZDetailInfo(
        cmfbTradeSign: String? = null,
        syktTradeSign: String? = null,
        isLoadMore: Boolean = false
    ) {
        if (isLoadMore) {
            pageNum++
        } else {
            pageNum = 1
        }
        RetrofitManager.model
            .getZLZZDetailInfo(cmfbTradeSign, syktTradeSign, pageNum)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .doOnError {
                if (isLoadMore) {
                    pageNum--
                    smart.finishLoadMore(false)
                }
            }
            .subscribeBy {
                val list = it.info.list
                // A first-page load replaces the accumulated rows rather than appending to them.
                if (!isLoadMore) {
                    detailList.clear()
                }
                if (!list.isNullOrEmpty()) {
                    loadService?.showSuccess()
                    if (isLoadMore) {
                        smart.finishLoadMore()
                    } else {
                        smart.finishRefresh()
                    }

                    detailList.addAll(list)
                    zlcmAdapter.setList(detailList)
                    // A page with fewer than 20 rows ends paging: pages of 20, 20 and 7 stop after
                    // the third. A last page of exactly 20 costs one more request, which comes
                    // back empty and takes the else branch.
                    if (list.size < 20) {
                        smart.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    // An empty load-more keeps the rows already shown. Only an empty first page
                    // switches to the empty state.
                    if (!isLoadMore) {
                        loadService?.showEmpty()
                    }
                    smart.finishLoadMoreWithNoMoreData()
                }
            }

    }


}
