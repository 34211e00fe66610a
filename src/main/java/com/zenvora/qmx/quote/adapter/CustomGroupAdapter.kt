/*
 * Lists custom group names in a draggable list, with a delete button and an edit button on each
 * row. Delete opens a confirmation AlertDialog in which only the negative button removes the group
 * through StockService; the positive button has no listener. Edit opens CreateGroupDialog
 * prefilled with the row's name.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.dialog.CreateGroupDialog
import com.zenvora.common.service.StockService
import com.zenvora.design.AlertDialog
import com.zenvora.qmx.quote.R

class CustomGroupAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_custom_group),
    DraggableModule {
    override fun convert(holder: BaseViewHolder, item: String) {
        // Captured once per bind so both click handlers use the adapter's context.
        val mContext = context
        with(holder.itemView) {
            findViewById<TextView>(R.id.tv_group_name).text = item
            findViewById<FrameLayout>(R.id.fl_delete).setOnClickListener {
                AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("删除分组将同时删除该分组的股票,确认移除该分组吗?")
                    .setPositiveButton("取消", null)
                    .setNegativeButton("删除分组") { dialog, _ ->
                        StockService.removeGroup(item)
                        // The dialog is dismissed after the removal call; this handler does not
                        // change the adapter's own list.
                        dialog.dismiss()
                    }
                    .create()
                    .show()
            }

            findViewById<ImageView>(R.id.iv_edit).setOnClickListener {
                // The rename dialog starts from the current group name.
                CreateGroupDialog(mContext, "编辑分组名称", item).show()
            }
        }
    }
}
