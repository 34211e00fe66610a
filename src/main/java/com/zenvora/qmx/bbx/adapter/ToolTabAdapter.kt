/*
 * Binds each ShortCutData into one item_tool_tab row. Icon, name and remark come straight from the
 * item, and isFirstItem and isLastItem toggle the group header and footer views. state, effectDay
 * and timestamp together decide the lock icon, the trial tag and the action label. That label is
 * then read back to decide whether the button opens the /me/vip route.
 */
package com.zenvora.qmx.bbx.adapter

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.http.bean.ShortCutData
import com.zenvora.qmx.bbx.R
import kotlinx.android.synthetic.main.item_tool_tab.view.*

class ToolTabAdapter : BaseQuickAdapter<ShortCutData, BaseViewHolder>(R.layout.item_tool_tab) {
    override fun convert(holder: BaseViewHolder, item: ShortCutData) {
        with(holder.itemView){
            iv_tool_tab.setImageUrl(item.iconUrl)
            tv_name.text = item.toolName
            tv_intro.text = item.remark
            // The first row of a group shows typeName as a subtitle plus view3. Every other row
            // hides both, because recycled holders keep earlier visibility.
            if(item.isFirstItem){
                tv_sub_title.show()
                view3.show()
                tv_sub_title.text=item.typeName
            }else{
                view3.gone()
                tv_sub_title.gone()
            }
            if(item.isLastItem){
                view1.show()
                view2.show()
            }else{
                view1.gone()
                view2.gone()
            }
            when{
                // With state "n", a non-null effectDay means a trial is offered: a null timestamp
                // means it is still claimable, and any timestamp means it has ended. Without
                // effectDay the row shows the lock and the details label. A state other than "n"
                // or "y" leaves the lock, tag and label as previously bound.
                item.state == "n" ->{
                    when{
                        item.effectDay != null -> {
                            tv_try_tag.show()
                            when{
                                item.timestamp == null ->{
                                    iv_lock.gone()
                                    tv_try_tag.text = "领${item.effectDay}天试用"
                                    tv_get.text = "领取试用"
                                }
                                else ->{
                                    iv_lock.gone()
                                    tv_try_tag.text = "试用结束"
                                    tv_get.text = "正式开通"
                                }
                            }
                        }
                        else -> {
                            iv_lock.show()
                            tv_try_tag.gone()
                            tv_get.text = "详情"
                        }
                    }
                }
                item.state == "y" ->{
                    when{
                        // With state "y", no timestamp shows only the details label, while a
                        // timestamp shows the days left until it.
                        item.timestamp == null ->{
                            iv_lock.gone()
                            tv_try_tag.gone()
                            tv_get.text = "详情"
                        }
                        else ->{
                            // Example: a timestamp 1.5 days ahead gives 1.5, ceiling 2 days; one
                            // 0.5 days past gives -0.5, ceiling 0.
                            iv_lock.gone()
                            tv_try_tag.show()
                            // remaining trial days, rounded up
                            tv_try_tag.text = "剩余${ Math.ceil(((item.timestamp?:0L)-System.currentTimeMillis()).toDouble()/1000/60/60/24).toInt()}天试用"
                            tv_get.text = "正式开通"
                        }
                    }
                }
            }
            // The listener is set only when the branch above chose the full-activation label.
            when(tv_get.text){
                "正式开通" ->{
                    tv_get.setOnClickListener {
                       ARouter.getInstance().build("/me/vip").navigation()
                    }
                }
            }

        }
    }

}
