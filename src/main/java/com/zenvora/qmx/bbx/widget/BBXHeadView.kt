/*
 * Top header bar that inflates its layout and wires its icons to ARouter destinations for user,
 * profile home, search and messages. The owner must call setHeadView to reflect the login state.
 * When logged in, it shows the nickname, the avatar and a level tag whose background colour comes
 * from the level style. When logged out, it shows the login prompt and hides the tag.
 */
package com.zenvora.qmx.bbx.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setHeader
import com.zenvora.base.ktx.view.show
import com.zenvora.http.bean.User
import com.zenvora.qmx.bbx.R
import com.zenvora.qmx.user.getCurrentUser
import com.zenvora.qmx.user.isLogin
import kotlinx.android.synthetic.main.view_bbx_head.view.*

class BBXHeadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val mContext = context

    init {
        View.inflate(context, R.layout.view_bbx_head, this)

        tv_no_login.setOnClickListener {
            ARouter.getInstance().build("/me/user").navigation()
        }
        iv_head.setOnClickListener {
            ARouter.getInstance().build("/me/home").navigation()
        }
        iv_search.setOnClickListener {
            //跳转搜索页面
            ARouter.getInstance().build("/stock/search").navigation()
        }
        iv_msg.setOnClickListener {
            ARouter.getInstance().build("/me/message").navigation()
        }
    }

    fun setHeadView() {
        if (User.isLogin()) {
            tv_no_login.gone()
            // getCurrentUser is read separately for each field, so a null user leaves the name and
            // avatar null.
            tv_name.text = User.getCurrentUser()?.nickname
            iv_head.setHeader(User.getCurrentUser()?.avatarUrl)
            var userTag: String? = null
            var userColor: String? = null
            // With no userLevel_2, both the tag text and the colour stay null, and the tag is
            // hidden below.
            User.getCurrentUser()?.userLevel_2?.apply {
                userTag = levelName
                userColor = style
            }
            tv_user_tag.show()
            tv_user_tag.text = userTag
            (tv_user_tag.background as GradientDrawable).apply {
                if (userColor != null) {
                    this.setColor(Color.parseColor(userColor))
                    tv_user_tag.show()
                } else tv_user_tag.gone()
            }
        } else {
            tv_no_login.show()
            tv_user_tag.gone()
            tv_name.text = ""
        }
    }
}
