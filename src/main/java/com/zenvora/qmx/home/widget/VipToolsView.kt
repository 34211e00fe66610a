/*
 * Shows one tool entry with icon, tag badge, name and remark, and routes through ARouter when the
 * whole view is tapped. The click listener is set once in init and reads the data field, so each
 * tap uses whichever item setData stored last, passing its shortcut path and its action as the
 * "action" extra.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.http.bean.IndexToolDetail
import com.zenvora.qmx.home.R

class VipToolsView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attributeSet, defStyleAttr
) {
    private var data: IndexToolDetail? = null

    init {
        inflate(context, R.layout.view_vip_tools, this)
        setOnClickListener {
            ARouter.getInstance().build(data?.getShortCutPath())
                .withSerializable("action", data?.getAction())
                .navigation()
        }
    }

    fun setData(info: IndexToolDetail) {
        data = info
        findViewById<ImageView>(R.id.iv_icon_vip).setImageUrl(info.iconUrl)
        // A null or empty category hides the tag, and the else branch shows it again in case an
        // earlier item hid it.
        if (info.category.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_tag).gone()
        } else {
            findViewById<ImageView>(R.id.iv_tag).show()
            // The value "private" picks the private tag; any other non-empty category gets the vip
            // tag.
            findViewById<ImageView>(R.id.iv_tag).setImageResource(if (info.category == "private") R.drawable.ic_tag_private else R.drawable.ic_tag_vip)
        }
        findViewById<TextView>(R.id.tv_name_vip).text = info.name
        findViewById<TextView>(R.id.tv_des).text = info.remark
    }
}
