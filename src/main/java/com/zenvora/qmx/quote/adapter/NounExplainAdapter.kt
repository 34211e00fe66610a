/*
 * Binds a list of Explanation entries, each a title row whose explanation text can be expanded or
 * collapsed. The expanded state is stored on the item itself in unfold, so it survives view
 * recycling. Tapping the title flips that flag and rebinds the whole list, and convert then picks
 * the content visibility and the icon from the new value.
 */
package com.zenvora.qmx.quote.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.http.bean.Explanation
import com.zenvora.qmx.quote.R

class NounExplainAdapter : BaseQuickAdapter<Explanation, BaseViewHolder>(R.layout.item_noun_explain) {
    override fun convert(holder: BaseViewHolder, item: Explanation) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_explain_title).apply {
            text = item.name
        }
        itemView.findViewById<TextView>(R.id.tv_explain_content).apply {
            text = item.explanation
        }
        // Collapsed rows hide the content and show the unfold icon, while expanded rows show the
        // content with the down icon.
        if (!item.unfold) {
            itemView.findViewById<TextView>(R.id.tv_explain_content).gone()
            itemView.findViewById<ImageView>(R.id.iv_explain_help).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_help_unfold))
        } else {
            itemView.findViewById<TextView>(R.id.tv_explain_content).show()
            itemView.findViewById<ImageView>(R.id.iv_explain_help).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_help_down))
        }

        itemView.findViewById<FrameLayout>(R.id.fl_explain_title).setOnClickListener {
            item.unfold = !item.unfold
            // Refreshing the whole list re-runs convert for every visible row, which redraws this
            // row in its new state.
            notifyDataSetChanged()
        }
    }
}
