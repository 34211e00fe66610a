/*
 * Binds one LessonGoods per list row: the cover image from coverUrl, the name from commodityName,
 * the tv_symbol view made visible, and then a formatted price. The row layout is passed in by the
 * caller, so the portrait and landscape lists share this binding.
 */
package com.dornevan.live.living.goods

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dornevan.live.R
import com.zenvora.base.NewBaseQuickAdapter
import com.zenvora.base.NewBaseViewHolder
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.base.utils.setVisible
import com.zenvora.http.bean.LessonGoods

class GoodsListAdapter(dataList: List<LessonGoods>, layoutId: Int) :
    NewBaseQuickAdapter<LessonGoods>(layoutId, dataList) {

    override fun bindData(holder: NewBaseViewHolder<LessonGoods>, data: LessonGoods) {
        super.bindData(holder, data)

        holder.findViewById<ImageView>(R.id.iv_goods)?.setImageUrl(data.coverUrl)
        holder.findViewById<TextView>(R.id.tv_goods_name)?.text = data.commodityName
        holder.findViewById<View>(R.id.tv_symbol)?.setVisible()
        // realPrice is read as hundredths: toInt() and then division by 100.0 turn 1999 into 19.99
        // before NumberFormatUtils formats it, and a null realPrice shows "--".
        data.realPrice?.run {
            val price =
                this.toInt() / 100.0
            holder.findViewById<TextView>(R.id.tv_price)?.text = NumberFormatUtils.priceNumberFormat(price)
        } ?: kotlin.run {
            holder.findViewById<TextView>(R.id.tv_price)?.text = "--"
        }
    }


}
