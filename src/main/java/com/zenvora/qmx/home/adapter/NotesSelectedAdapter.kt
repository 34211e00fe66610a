/*
 * Binds the chosen-stock list, treating the row at position 0 as a title row and every other row
 * as an entry with a delete icon.
 */
package com.zenvora.qmx.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.http.bean.Category
import com.zenvora.qmx.home.R

class NotesSelectedAdapter :
    BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_notes_selected_stock) {
    override fun convert(holder: BaseViewHolder, item: Category) {
        val itemView = holder.itemView
        // Uses layoutPosition, so the title role follows the row's current place in the layout
        // rather than the item.
        if (holder.layoutPosition == 0) {
            itemView.findViewById<TextView>(R.id.tv_title).show()
            itemView.findViewById<TextView>(R.id.tv_content).gone()
            itemView.findViewById<ImageView>(R.id.iv_delete_note_stock).gone()
        } else {
            itemView.findViewById<TextView>(R.id.tv_title).gone()
            itemView.findViewById<TextView>(R.id.tv_content).show()
            itemView.findViewById<ImageView>(R.id.iv_delete_note_stock).show()
        }
        // Set for every row, including position 0 where the content view is hidden.
        itemView.findViewById<TextView>(R.id.tv_content).text = item.name
    }
}
