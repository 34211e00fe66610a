/*
 * A title bar that setType switches between a home layout and a watchlist layout, wiring search,
 * profile and class buttons to router paths or ToolService. It also shows a badge from
 * DataManager.classInfo when class info is enabled. The message frame posts an AddWxEvent whatever
 * the type. Search and head click handlers are set only inside setType, so they do nothing until
 * it is called.
 */
package com.zenvora.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.ktx.view.showElseHide
import com.zenvora.common.DataManager
import com.zenvora.common.R
import com.zenvora.common.model.AddWxEvent
import com.zenvora.common.service.ToolService
import org.greenrobot.eventbus.EventBus

/**
 * @describe 首页标题+自选title
 *
 */
class HomeTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    companion object {
        const val TYPE_SEARCH = 1
        const val TYPE_USER_SEARCH = 2

        const val EVENT_TYPE_CLASS = 1
    }

    init {
        View.inflate(context, R.layout.view_home_title, this)

        setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title))

        // Tapping the message icon publishes an AddWxEvent; its handling is up to EventBus
        // subscribers.
        findViewById<FrameLayout>(R.id.iv_msg).setOnClickListener {
            EventBus.getDefault().post(AddWxEvent())
        }

        findViewById<ImageView>(R.id.iv_class).setOnClickListener {
            ToolService.openClass()
        }
    }

    /**
     * @param type TYPE_SEARCH=首页标题 TYPE_USER_SEARCH=自选标题
     * @param title 首页标题名称 [type]=1时生效
     */
    fun setType(type: Int, title: String) {
        // A null classInfo or a null enabled counts as disabled, which hides the class icon and
        // the badge.
        val classShow = DataManager.classInfo?.enabled ?: false

        // A type other than the two constants leaves visibility unchanged but still updates the
        // badge below.
        when (type) {
            // Home layout: head hidden, search icon and title shown; the title argument is used
            // only in this branch.
            TYPE_SEARCH -> {
                findViewById<ImageView>(R.id.iv_search).setImageResource(R.drawable.ic_search_white)
                findViewById<FrameLayout>(R.id.fl_head).gone()
                findViewById<ImageView>(R.id.iv_search).show()
                findViewById<TextView>(R.id.tv_home_title).show()
                findViewById<TextView>(R.id.tv_search).gone()
                findViewById<ImageView>(R.id.iv_class).showElseHide {
                    classShow
                }
                findViewById<TextView>(R.id.tv_home_title).text = title

                // setOnClickListener replaces the previous listener, so calling setType again does
                // not stack handlers.
                findViewById<ImageView>(R.id.iv_search).setOnClickListener {
                    ARouter.getInstance().build("/stock/search").navigation()
                }
            }
            // Watchlist layout: head and search text shown, title hidden; the title argument is
            // ignored.
            TYPE_USER_SEARCH -> {
                findViewById<FrameLayout>(R.id.fl_head).show()
                findViewById<ImageView>(R.id.iv_search).gone()
                findViewById<TextView>(R.id.tv_search).show()
                findViewById<TextView>(R.id.tv_home_title).gone()
                findViewById<ImageView>(R.id.iv_class).showElseGone {
                    classShow
                }

                findViewById<FrameLayout>(R.id.fl_head).setOnClickListener {
                    ARouter.getInstance().build("/me/home").navigation()
                }

                findViewById<TextView>(R.id.tv_search).setOnClickListener {
                    ARouter.getInstance().build("/stock/search").navigation()
                }
            }
        }

        if (classShow) {
            DataManager.classInfo?.run {
                findViewById<ShapeButton>(R.id.tv_msg_count).text = badge
                // A null or empty badge hides the count; any other text is shown as it is.
                findViewById<ShapeButton>(R.id.tv_msg_count).goneElseShow {
                    badge.isNullOrEmpty()
                }
            }
        } else {
            findViewById<ShapeButton>(R.id.tv_msg_count).gone()
        }
    }
}
