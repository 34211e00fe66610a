/*
 * Shows one check-in task as a list with a header holding the task title, the completion count,
 * and either an input box or the user's own submitted text. onCreate injects taskId and taskTitle
 * from the intent, builds the header, then starts two requests that fill it and the list.
 * getMyClockInfo controls which of the input box and the submitted text is visible. The join
 * button only posts while the submitted-text view is empty and something has been typed. A
 * successful post reloads that info, which hides the input box.
 */
package com.zenvora.qmx.classes.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.base.widget.TitleView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.ClickList
import com.zenvora.http.bean.ClickLike
import com.zenvora.http.bean.ClickPost
import com.zenvora.http.bean.User
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.classes.R
import com.zenvora.qmx.classes.adapter.ClickInAdapter
import com.zenvora.qmx.user.currentUser

class ClickInActivity : BaseActivity() {

    @JvmField
    var taskId: String? = null

    @JvmField
    var taskTitle: String? = null


    private var tv_click_title: TextView? = null

    private var tv_num: TextView? = null

    private var sfl_join_class: ShapeButton? = null

    private var et_input_content: EditText? = null

    /**
     * Updated on every keystroke; while null, the join button treats the input as empty.
     */
    var inputString: String? = null

    private var tv_show_content: TextView? = null

    private var clickInAdapter: ClickInAdapter? = null

    /**
     * Accumulates every page received, and the whole list is handed to the adapter after each
     * append.
     */
    private val clickLists = ArrayList<ClickList>()

    /**
     * The page index sent to the server starts at 1 and is advanced before each load-more request
     * is sent.
     */
    private var pageNum = 1

    private val textWatcher: TextWatcherListener by lazy {
        object : TextWatcherListener {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                inputString = s.toString()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_click_in)
        // Must come before initRv and the requests, since they read taskTitle and taskId.
        ARouter.getInstance().inject(this)
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            finish()
        }
        initRv()
        getMyClockInfo()
        getClickList()
    }


    private fun initRv() {
        // Pull-to-refresh is off, so pages after the first come only from load-more.
        findViewById<SmartRefreshLayout>(R.id.smart).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.smart).setOnLoadMoreListener {
            getClickList(true)
        }

        clickInAdapter = ClickInAdapter()
        findViewById<RecyclerView>(R.id.rv).adapter = clickInAdapter
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        // The header view fields are null until this runs, and writes to them through ?. are
        // skipped until then.
        initRvHead()
    }

    private fun initRvHead() {
        // Clears any earlier header so repeated calls leave exactly one.
        clickInAdapter?.removeAllHeaderView()
        val view = layoutInflater.inflate(R.layout.layout_head_rv_click_in, null, false)
        clickInAdapter?.addHeaderView(view)
        tv_click_title = view.findViewById(R.id.tv_click_title)
        tv_num = view.findViewById(R.id.tv_num)
        sfl_join_class = view.findViewById(R.id.sfl_join_class)
        et_input_content = view.findViewById(R.id.et_input_content)
        tv_show_content = view.findViewById(R.id.tv_show_content)
        tv_click_title?.text = taskTitle
        et_input_content?.addTextChangedListener(textWatcher)
        sfl_join_class?.setOnClickListener {
            // Example: with an empty submitted-text view and input "abc", this posts; with empty
            // input, it asks for text; once content is shown, it reports the check-in as done.
            if ((tv_show_content?.text?.length ?: 0) == 0) {
                if ((inputString?.length ?: 0) > 0) {
                    postClick()
                } else {
                    showLongToast("输入您的学习心得")
                }
            } else {
                showLongToast("您已完成打卡")
            }
        }


    }

    private fun getMyClockInfo() {
        RetrofitManager.model.getMyClockInfo(
            User.currentUser?.groupId,
            taskId
        ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // A missing info object means no check-in yet, so the input box is shown;
                // otherwise the stored content replaces the input box.
                val info = it.optJSONObject("info")
                val content = info?.optString("content")
                if (info == null) {
                    tv_show_content?.gone()
                    et_input_content?.show()
                } else {
                    tv_show_content?.show()
                    et_input_content?.gone()
                    tv_show_content?.text = content
                }
            }
    }

    private fun getClickList(isLoadMore: Boolean = false) {
        // The first call uses page 1, and each load-more moves to page 2, 3 and so on.
        if (isLoadMore) {
            ++pageNum
        } else {
            pageNum = 1
        }
        RetrofitManager.model.getClickInList(
            User.currentUser?.groupId,
            taskId, pageNum
        ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError()
            .subscribeBy {
                val info = it.info
                val list = info.data?.list
                // The count comes from the response even when its list is empty.
                tv_num?.text = "已完成打卡：${it.info.num}人"
                // A null or empty page ends paging without touching the list.
                if (list != null && list.isNotEmpty()) {
                    if (isLoadMore) {
                        findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMore()
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh()
                    }
                    clickLists.addAll(list)
                    clickInAdapter?.setList(clickLists)
                    // A page shorter than 20 is taken as the last one; for example, 13 items stops
                    // further load-more.
                    if (list.size < 20) {
                        findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMoreWithNoMoreData()
                    }
                } else {
                    findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMoreWithNoMoreData()
                }
            }
    }

    private fun postClick() {
        // The payload is built from the current user and the typed text, and any of these may be
        // null if no user is set.
        val clickPost = ClickPost()
        clickPost.apply {
            avatarUrl = User.currentUser?.avatarUrl
            content = inputString
            groupId = User.currentUser?.groupId
            nickname = User.currentUser?.nickname
            this.taskId = this@ClickInActivity.taskId
            userId = User.currentUser?.userId
        }
        RetrofitManager.model.postClick(clickPost)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError()
            .subscribeBy(
                onError = {
                    showLongToast("打卡失败")
                },
                onNext = {
                    val ret = it.optString("ret")
                    if (ret == "0") {
                        // Re-fetching the info switches the header to the submitted text, which
                        // also blocks a second submit.
                        showLongToast("打卡成功")
                        getMyClockInfo()
                    } else {
                        showLongToast("打卡失败")
                    }
                })
    }

    /**
     * For example, a tap on adapter position 3 updates clickLists[2].
     */
    fun clickLike(clockId: String?, pos: Int) {
        val clickLike = ClickLike()
        clickLike.apply {
            this.clockId = clockId
            state = "y"
        }
        RetrofitManager.model.clickLike(clickLike).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError().subscribeBy(
                onError = {
                    showShortToast("点赞失败")
                },
                onNext = {
                    val ret = it.optString("ret")
                    val info = it.optJSONObject("info")
                    val code = info?.optString("code")
                    if (ret == "0" && code == "200") {
                        // The like is counted only when both the outer ret and the nested info
                        // code match.
                        showShortToast("点赞成功")
                        // adapter positions include the header view
                        clickLists[pos - 1].num = clickLists[pos - 1].num?.let { num -> num + 1 }
                        // A null count stays null rather than becoming 1.
                        clickInAdapter?.notifyDataSetChanged()
                    } else {
                        showShortToast("点赞失败")
                    }
                }

            )
    }

}
