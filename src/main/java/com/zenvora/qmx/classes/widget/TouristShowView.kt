/*
 * Drives the guest panel: init inflates the layout and wires the join-class and please-login taps
 * to the listener with their type codes. setUserInfo fills the avatar and greeting and hides the
 * login prompt. setVirtualInfo fills the ad, the avatar row and a student count shown in units of
 * ten thousand above 100000. It also builds a scrolling feed by pairing the nickname and content
 * lists by index.
 */
package com.zenvora.qmx.classes.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.bean.ClassNewDynamic
import com.zenvora.http.bean.User
import com.zenvora.http.bean.VirtualInfo
import com.zenvora.qmx.classes.R

import kotlinx.android.synthetic.main.view_tourist_show.view.*

/**
 * 游客界面
 */
class TouristShowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Type codes passed to OnItemClickListener.click so one listener can tell the two taps
         * apart.
         */
        const val TYPE_JOIN_CLASS = 1
        const val TYPE_PLEASE_LOGIN = 2
    }

    private var listener: OnItemClickListener? = null

    init {
        inflate(context, R.layout.view_tourist_show, this)
        initView()
    }

    private fun initView() {
        sfl_join_class.setOnClickListener {
            listener?.click(TYPE_JOIN_CLASS)
        }
        tv_please_login.setOnClickListener {
            listener?.click(TYPE_PLEASE_LOGIN)
        }
    }

    fun setUserInfo(user: User?) {
        // The avatar loads only when a URL exists, so a null user or URL keeps the current head
        // image.
        if (user?.avatarUrl != null) {
            iv_head.setImageUrl(user.avatarUrl)
        }
        tv_name.text = "Hi ${user?.nickname}"
        tv_please_login.gone()
    }

    fun setVirtualInfo(virtual: VirtualInfo) {
        iv_ad.setImageUrl(virtual.appAd)
        headPortraitViews.setImageViews(virtual.avatar)
        // Example: increase 123456 becomes 12.3456 and prints 12.35 with the 万 suffix; exactly
        // 100000 is not above the threshold and prints as is.
        if (virtual.increase ?: 0 > 100000) {
            val value = virtual.increase ?: 0
            val format = String.format("%.2f", value.toDouble() / 10000)
            tv_student_num.text = "已有${format}万位同学免费领取"
        } else {
            tv_student_num.text = "已有${virtual.increase}位同学免费领取"
        }
        initSmoothScrollLayout(virtual)
    }

    private fun initSmoothScrollLayout(virtualInfo: VirtualInfo) {
        val smoothScrollDataList = ArrayList<ClassNewDynamic>()
        // Returns before setData when either list is null or empty, so the scroll layout keeps its
        // previous data.
        if ((virtualInfo.nickname?.size ?: 0) == 0 || (virtualInfo.content?.size ?: 0) == 0) return
        // Pair names with contents only as far as the shorter list goes
        if (virtualInfo.nickname?.size ?: 0 >= virtualInfo.content?.size ?: 0) {
            for (i in 0 until (virtualInfo.content?.size ?: 0)) {
                smoothScrollDataList.add(ClassNewDynamic().apply {
                    // Each name gets a full-width colon so it reads as a label before its content.
                    name = "${virtualInfo.nickname?.get(i)}："
                    content = virtualInfo.content?.get(i)
                })
            }
        } else {
            for (i in 0 until (virtualInfo.nickname?.size ?: 0)) {
                smoothScrollDataList.add(ClassNewDynamic().apply {
                    name = "${virtualInfo.nickname?.get(i)}："
                    content = virtualInfo.content?.get(i)
                })
            }
        }
        smoothScrollLayout.setData(smoothScrollDataList)
    }

    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }
}
