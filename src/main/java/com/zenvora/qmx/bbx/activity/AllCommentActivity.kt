/*
 * Shows every comment on one article and lets the user post a new one through a bottom popup.
 * onCreate has ARouter fill the routed fields, wires the two write-comment buttons and loads the
 * list. getComment switches between the list and an empty-state layout. The popup is built once
 * and then reused; its send button posts a SentComment with stock pool and analysis fields. After
 * any response, toFinishThis waits a second, then broadcasts a CommentChangeEvent, reloads the
 * list and drops the popup so the next opening builds a new one.
 */
package com.zenvora.qmx.bbx.activity

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.setBackgroundAlpha
import com.zenvora.common.model.CommentChangeEvent
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.PositionTailInfo
import com.zenvora.http.bean.SentComment
import com.zenvora.qmx.bbx.R
import com.zenvora.qmx.bbx.adapter.AllCommentAdapter

import kotlinx.android.synthetic.main.activity_all_comment.*

import org.greenrobot.eventbus.EventBus

/**
 * 全部评论
 */
class AllCommentActivity : BaseActivity() {

    /**
     * Filled by the ARouter syringe. Its body id keys both the fetch and the post, and its body
     * attributes, content and publish time feed the comment's extra fields.
     */
    @JvmField
    var positionTailInfo: PositionTailInfo? = null

    // 股票池名称
    @JvmField
    var stockPoolName: String? = null

    // 股票池ID
    @JvmField
    var stockPoolId: String? = null

    /**
     * LoadSir wrapper around ll_detail_content, which getComment switches to error or success.
     */
    private var loadService: LoadService<Any>? = null

    private var popWindow: PopupWindow? = null

    /**
     * Both views belong to the current popup's layout and are looked up again whenever showPopup
     * inflates a new one.
     */
    private var etCommentPop: EditText? = null
    private var tvAnnounce: TextView? = null

    private val allCommentAdapter by lazy { AllCommentAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_comment)
        // Must run before getComment, which reads positionTailInfo; called later, the request
        // would send a null article id.
        ARouter.getInstance().inject(this)
        initView()
        getComment()
    }

    /**
     * The subscription is dropped at ON_DESTROY. A non-empty result is shown in the reverse of the
     * server's order, and an empty one shows ll_no_comment instead.
     */
    private fun getComment() {
        RetrofitManager.model.getComment("article", positionTailInfo?.body?.id)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .subscribeBy({
                    loadService?.showError()
                }, onNext = {
                    loadService?.showSuccess()
                    if (it.info.isNotEmpty()) {
                        rv_detail.show()
                        ll_no_comment.gone()
                        // Runs on every non-empty load, including each reload after posting, and
                        // reattaches the same lazy adapter each time.
                        initRv()
                        allCommentAdapter.setList(it.info.reversed())
                    } else {
                        rv_detail.gone()
                        ll_no_comment.show()
                    }
                })
    }

    private fun initRv() {
        rv_detail.layoutManager = LinearLayoutManager(rv_detail.context, RecyclerView.VERTICAL, false)
        rv_detail.adapter = allCommentAdapter
    }

    private fun initView() {
        loadService = LoadSir.getDefault().register(ll_detail_content)
        title_view.setOnBackClickListener {
            finish()
        }
        rl_write_comment.setOnClickListener {
            showPopup(cl_all_comment)
            setBackgroundAlpha(0.5f, this)
            showSoft()
        }
        tv_write_comment.setOnClickListener {
            showPopup(cl_all_comment)
            setBackgroundAlpha(0.5f, this)
            showSoft()
        }
    }

    /**
     * The popup is full width and 400 pixels tall, anchored to the bottom of parent.
     */
    private fun showPopup(parent: View) {
        if (popWindow == null) {
            val mLayoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = mLayoutInflater.inflate(R.layout.layout_comment_pop_up, null)
            etCommentPop = view.findViewById<EditText>(R.id.et_comment_pop)
            tvAnnounce = view.findViewById<TextView>(R.id.tv_announce)
            popWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, 400, true)
        }
        popWindow?.isFocusable = true
        popWindow?.isOutsideTouchable = false
        popWindow?.setBackgroundDrawable(BitmapDrawable())
        popWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popWindow?.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
        // Restores the full window alpha that the click handlers dimmed to 0.5 before opening the
        // popup.
        popWindow?.setOnDismissListener {
            setBackgroundAlpha(1f, this)
        }
        tvAnnounce?.setOnClickListener {
            val sentComment = SentComment(
                    etCommentPop?.text.toString(),
                    "text/plain",
                    HashMap<String, Any>().apply {
                        put("sharesPoolId", stockPoolId ?: "")
                        put("analyseType", positionTailInfo?.body?.attrs?.columnClassification ?: "")
                        put("sharesPoolName", stockPoolName ?: "")
                        // content sent along with the comment is cut to its first 50 characters
                        val content = positionTailInfo?.body?.content
                        // A 120-character content is sent as its first 50 characters. Content of
                        // 50 characters or fewer is sent unchanged, and null content becomes an
                        // empty string.
                        put("analyseContent", (if ((content?.length ?: 0) > 50) content?.substring(0, 50) else content) ?: "")
                        // A missing publish time is sent as 0.
                        put("analysePublishTime", positionTailInfo?.publishTime ?: 0L)
                    }
            )
            sendPostComment(sentComment)
        }

        etCommentPop?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length = s?.length ?: 0
                // The send button is enabled only for 1 to COMMENT_LIMIT_SIZE characters. For
                // example, 0 or 201 characters disable it and gray it out, while 200 enables it
                // and turns it red.
                tvAnnounce?.isEnabled = !TextUtils.isEmpty(s) && length <= COMMENT_LIMIT_SIZE
                if (!TextUtils.isEmpty(s) && length <= COMMENT_LIMIT_SIZE) {
                    tvAnnounce?.setBackgroundResource(R.drawable.bg_rectangle_red1)
                } else {
                    tvAnnounce?.setBackgroundResource(R.drawable.bg_rectangle_gray1)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Posted with zero delay, so it runs after the current message, once the popup has been shown.
     * toggleSoftInput flips the keyboard's state rather than forcing it open.
     */
    private fun showSoft() {
        handler.postDelayed(Runnable {
            val imm = etCommentPop?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            etCommentPop?.isFocusable = true
            etCommentPop?.isFocusableInTouchMode = true
            etCommentPop?.requestFocus()
        }, 0)
    }

    /**
     * A failure only shows a toast. Any response schedules toFinishThis after 1000 ms, but the
     * success toast appears only when ret equals "0".
     */
    private fun sendPostComment(sentComment: SentComment) {
        RetrofitManager.model.setComment("article", positionTailInfo?.body?.id, sentComment)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .subscribeBy({
                    showLongToast("评论失败")
                }, onNext = {
                    if (it.optString("ret") == "0") {
                        showLongToast("评论成功")
                    }
                    handler.postDelayed(toFinishThis, 1000)
                })
    }

    /**
     * Nulling popWindow after dismiss makes the next showPopup inflate a new layout, so text typed
     * earlier is not kept.
     */
    private val toFinishThis = Runnable {
        EventBus.getDefault().post(CommentChangeEvent())
        getComment()
        popWindow?.dismiss()
        popWindow = null
    }

    companion object {
        /**
         * Upper bound, in characters, for enabling the send button.
         */
        private const val COMMENT_LIMIT_SIZE = 200
    }
}
