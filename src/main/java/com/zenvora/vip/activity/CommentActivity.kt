/*
 * Shows the comments on one article and lets the user post a new one. onCreate fills commentData
 * and extraData from the intent through ARouter, sets up the list and then loads the comments. The
 * comment button and the write-comment text both open a popup at the bottom, dim the window and
 * raise the keyboard. Text sent from the popup is posted along with details from extraData,
 * commentData and the current user. After a successful post, the popup closes, and one second
 * later the list reloads and a CommentChangeEvent is posted.
 */
package com.zenvora.vip.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.setBackgroundAlpha
import com.zenvora.common.model.CommentChangeEvent
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.CommentData
import com.zenvora.http.bean.CommentExtraData
import com.zenvora.http.bean.SentComment
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.user.get
import com.zenvora.qmx.user.UserService
import com.zenvora.vip.R
import com.zenvora.vip.adapter.CommentAdapter
import com.zenvora.vip.view.CommentPopView

import kotlinx.android.synthetic.main.activity_comment.*

import org.greenrobot.eventbus.EventBus

import unnamed.createVerticalDividerItemDecoration

class CommentActivity : BaseActivity() {
    /**
     * Created on first use in initView, so the same adapter backs the list for the activity's
     * whole life.
     */
    private val mAdapter: CommentAdapter by lazy { CommentAdapter() }
    private var loadService: LoadService<*>? = null
    /**
     * Created on the first open and reused afterwards, so typed text and state stay with one popup
     * instance.
     */
    private var commentPop: CommentPopView? = null
    @JvmField
    var commentData: CommentData? = null

    @JvmField
    var extraData: CommentExtraData? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        // Must run before loadData, which reads commentData's id; if the extra is missing, orEmpty
        // sends an empty id.
        ARouter.getInstance().inject(this)
        title_view.setOnBackClickListener {
            onBackPressed()
        }
        this.initView()
        this.loadData()

    }

    private fun initView() {
        // loadService wraps fl_content so loadData can switch that container between its success
        // and error states.
        loadService = LoadSir.getDefault().register(fl_content)
        rcv_view.layoutManager = LinearLayoutManager(this)
        rcv_view.adapter = mAdapter
        val itemDecoration = createVerticalDividerItemDecoration(
            this,
            ColorDrawable(let {
                ContextCompat.getColor(
                    it,
                    R.color.ds_bg
                )
            })
        )
        rcv_view.addItemDecoration(itemDecoration)
        btn_comment.setOnClickListener {
            showPopComment()
            // Dims the window to half opacity; the popup's dismiss listener sets it back to 1.
            setBackgroundAlpha(0.5f, this@CommentActivity)
            showSoft()
        }
        tv_write_comment.setOnClickListener {
            showPopComment()
            setBackgroundAlpha(0.5f, this@CommentActivity)
            showSoft()


        }
    }

    private fun showPopComment() {
        if (commentPop == null) {
            commentPop = CommentPopView(this)
        }
        commentPop?.showAtLocation(btn_comment, Gravity.BOTTOM, 0, 0)
        // Listeners are set again on every open and replace the earlier ones.
        commentPop?.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // The popup reports the entered text as obj, and this cast expects it to be a
                // String.
                sendComment(obj as String)

            }

        })
        commentPop?.setOnDismissListener {
            setBackgroundAlpha(1f, this)
        }
    }

    private fun showSoft() {
        // A zero delay still defers the work to a later message, after the popup has been shown,
        // so focus lands on the visible popup.
        handler.postDelayed({
            //得到InputMethodManager的实例
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(
                0,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
            commentPop?.requestFocus()
        }, 0)

    }

    /**
     * On success an empty result shows ll_empty and hides rl_content. Otherwise the list replaces
     * the adapter's items, so an empty reply keeps the old rows. A failure shows the error state.
     */
    private fun loadData() {
        RetrofitManager.model
            .getComment("article", commentData?.id.orEmpty())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                loadService?.showSuccess()
                val list = it.info
                ll_empty.showElseGone { list.isEmpty() }
                rl_content.showElseGone { list.isNotEmpty() }
                if (list.isNotEmpty()) {
                    mAdapter.setList(list)
                }
            }, onError = {
                loadService?.showError()
            })
    }

    private fun sendComment(comment: String) {
        // Blank input is ignored and the popup stays open.
        if (comment.isEmpty()) return
        var extraMap = hashMapOf<String, Any?>()
        // Issue keys are only added when extraData exists; otherwise the map lacks them.
        extraData?.let {
            extraMap["issueId"] = it.issueId
            extraMap["issueName"] = it.issueName
            extraMap["issueTime"] = it.issueTime
        }
        commentData?.let {
            extraMap["analyseType"] = it.analyseType
            extraMap["analyseContent"] = it.analyseContent
            extraMap["analysePublishTime"] = it.analysePublishTime
        }
        // portfolioId is added on every post, whatever other data is present.
        extraMap["portfolioId"] = UserService.get().getPrivate30Id()
        val body = SentComment(comment, "text/plain", extraMap)
        RetrofitManager.model
            .setComment("article", commentData?.id.orEmpty(), body)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                if (it.optString("ret") == "0") {
                    // The toast needs ret "0", but the reload, the event and the dismiss run for
                    // any reply that gets past filterApiError.
                    showLongToast("评论成功")
                }
                handler.postDelayed({
                    // Runs one second after a reply, so the refreshed list and the
                    // CommentChangeEvent come after the popup has closed.
                    loadData()
                    EventBus.getDefault().post(CommentChangeEvent())
                }, 1000)
                commentPop?.dismiss()
            }, onError = {
                showLongToast("评论失败")
            })
    }

}
