/*
 * Binds ranking-list rows whose items share the IRankTabList interface, choosing for each concrete
 * item type what tv_category shows and, for some types, where a click leads. Every branch writes
 * into the same item layout, but only some set text size, typeface, tv_tag visibility or a click
 * listener. Star icons and typefaces load lazily from the adapter's context the first time they
 * are used. For HoldDetailData rows, the type passed to setFundType is the fallback star kind, so
 * it should be set before those rows are bound.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpannableStringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.getBoldTypeFace
import com.zenvora.base.ktx.getNormalTypeFace
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.setTextdpSize
import com.zenvora.base.utils.time2Season
import com.zenvora.base.utils.time2Str
import com.zenvora.common.gotoJgdxDetail
import com.zenvora.common.gotoLtxw
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.gotoZLQLDetail
import com.zenvora.http.bean.FundFlow
import com.zenvora.http.bean.FundFlowHistoryBean
import com.zenvora.http.bean.GGZJCDetailInfo
import com.zenvora.http.bean.GMQXBInfo
import com.zenvora.http.bean.HoldDetailData
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.JGDXBkInfo
import com.zenvora.http.bean.LTXWinfo
import com.zenvora.http.bean.LargeHoldDetailData
import com.zenvora.http.bean.MainHoldDataBean
import com.zenvora.http.bean.OrganizationBean
import com.zenvora.http.bean.OrganizationIndustryBean
import com.zenvora.http.bean.PlateStock
import com.zenvora.http.bean.SMLYBInfo
import com.zenvora.http.bean.StockRangeZDF
import com.zenvora.http.bean.ZLQLInfo
import com.zenvora.qmx.quote.R

import java.io.Serializable

class CategoryNameListAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_category_name_view) {
    /**
     * Each star icon is loaded only when a star of that kind is first needed, so the context is
     * read only after rows are being bound.
     */
    private val starPublic: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.ic_star_fund) }
    private val starPrivate: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.ic_star_private) }
    private val boldTypeface: Typeface? by lazy { getBoldTypeFace(context) }
    private val normalTypeface: Typeface? by lazy { getNormalTypeFace(context) }
    /**
     * Fallback star kind for HoldDetailData rows whose starType is null; the default empty string
     * matches neither "fund" nor "pfund", so such rows show a plain name until setFundType is
     * called.
     */
    private var type:String = ""
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        holder.itemView.apply {
            // Each concrete IRankTabList type has its own branch; an item of any other type leaves
            // the recycled row as it was.
            when (item) {
                is PlateStock -> {
                    findViewById<TextView>(R.id.tv_category).text = item.themeName
                    setOnClickListener {
                        // Plate codes are opened with the "BK." prefix
                        var  bkCode = item.themeId
                        // An id that already contains "BK" is used as is; any other non-null id gets the
                        // prefix, e.g. "0001" becomes "BK.0001".
                        bkCode = if (bkCode != null && bkCode.contains("BK")) {
                            bkCode
                        } else {
                            bkCode?.let { "BK.$it" }
                        }
                        // A null themeId gives a null code here, and an empty id stays empty, so
                        // neither navigates.
                        if (!bkCode.isNullOrEmpty()) {
                            this.gotoQuoteDetail(
                                bkCode,
                                item.themeName)
                        }
                    }
                }
                is FundFlow -> {

                    findViewById<TextView>(R.id.tv_category).text = item.name
                    // Names longer than three characters use 14dp; shorter and null names use
                    // 15dp. For example, a four-character name gets 14dp and a two-character name
                    // gets 15dp.
                    findViewById<TextView>(R.id.tv_category).setTextdpSize( if( item.name?.length?:0 > 3 )14f else  15f)
                }
                is OrganizationIndustryBean -> {
                    findViewById<TextView>(R.id.tv_category).text = item.industryName
                }
                is FundFlowHistoryBean -> {
                    findViewById<TextView>(R.id.tv_category).text = item.tradeDate
                }
                is MainHoldDataBean -> {
                    // A null endDate leaves the row blank; otherwise the date is shown as
                    // time2Season formats it.
                    findViewById<TextView>(R.id.tv_category).text = item.endDate?.let { it.time2Season() }
                }
                is LargeHoldDetailData -> {
                    findViewById<TextView>(R.id.tv_category).text = item.largeName
                }
                is StockRangeZDF -> {
                    findViewById<TextView>(R.id.tv_category).typeface = boldTypeface
                    findViewById<TextView>(R.id.tv_category).setTextdpSize(19f)
                    // Dates in this branch use the bold face at 19dp, the largest size set in this
                    // adapter.
                    findViewById<TextView>(R.id.tv_category).text = item.startDate?.let { it.time2Str("yyyy-MM-dd") }
                }
                is GGZJCDetailInfo -> {
                    findViewById<TextView>(R.id.tv_category).text = item.tradeDay?.let { it.time2Str("yyyy-MM-dd") }
                }
                is GMQXBInfo -> {
                    // Rank label taken from the bound position and padded to two digits: position
                    // 0 shows "01", position 8 shows "09", position 9 shows "10".
                    var pos = holder.bindingAdapterPosition + 1
                    findViewById<TextView>(R.id.tv_category).text = if (pos < 10) "0${pos}" else pos.toString()
                }
                is SMLYBInfo -> {
                    // Same two-digit rank numbering as the GMQXBInfo branch.
                    var pos = holder.bindingAdapterPosition + 1
                    findViewById<TextView>(R.id.tv_category).text = if (pos < 10) "0${pos}" else pos.toString()
                }
                is JGDXBkInfo -> {
                    findViewById<TextView>(R.id.tv_category).text = item.bkName
                    setOnClickListener {
                        // Here it is the clicked view; the detail page gets the plate id, name,
                        // end date and the item's type.
                        it.gotoJgdxDetail(item.bkId, item.bkName, item.endDate, false, item.type)
                    }
                }
                is ZLQLInfo -> {
                    findViewById<TextView>(R.id.tv_category).text = item.name
                    setOnClickListener {
                        with(item) {
                            // Inside with, this is the item and it is the clicked view, so the
                            // whole ZLQLInfo is handed to the detail page.
                            it.gotoZLQLDetail(this)
                        }
                    }
                }
                is LTXWinfo -> {
                    val tag = findViewById<TextView>(R.id.tv_tag)
                    // tv_tag is hidden when the tag is null or empty, and shown otherwise.
                    tag.goneElseShow { item.tag.isNullOrEmpty() }
                    val value = findViewById<TextView>(R.id.tv_category)
                    value.setTextdpSize(15f)
                    with(item) {
                        if (item.tag.isNullOrEmpty()) {
                            findViewById<TextView>(R.id.tv_category).text = item.salesName
                        } else {
                            findViewById<TextView>(R.id.tv_tag).text = item.tag
                            // The tag is repeated in a fully transparent color before the sales
                            // name, so the name starts after a gap as wide as the tag text while
                            // tv_tag carries the visible label.
                            value.text = SpannableStringUtils.Builder().append(item.tag ?: "").setForegroundColor(0x00000000)
                                .append(item.salesName)
                                .create()
                        }
                        setOnClickListener {
                            // this.tag is the item's tag, not the tag property of the item view,
                            // because with(item) is the innermost receiver.
                            it.gotoLtxw(this.tag, this.salesName)
                        }
                    }

                }
                is OrganizationBean -> {
                    with(item) {
                        val value = findViewById<TextView>(R.id.tv_category)
                        value.text = this.orgName
                        value.setTextdpSize(15f)
                    }
                    setOnClickListener {
                        // Opens the route with the whole item under the "data" key; the cast
                        // throws if the bean is not Serializable.
                        ARouter.getInstance()
                            .build("/stock/bxzj_organization")
                            .withSerializable("data", item as Serializable)
                            .navigation()
                    }
                }
                is HoldDetailData -> {
                    findViewById<TextView>(R.id.tv_category).setTextdpSize(15f)
                    // Resets to the platform default face, which overrides any bold face a
                    // StockRangeZDF row set on this recycled view.
                    findViewById<TextView>(R.id.tv_category).typeface = Typeface.DEFAULT
                    with(item) {
                        // The item's own starType wins, and the adapter-wide type applies only
                        // when it is null. For example, starType "pfund" gives the private star
                        // whatever setFundType set.
                        val drawable = getDrawable(this.starType?:this@CategoryNameListAdapter.type)
                        if (drawable == null){
                            findViewById<TextView>(R.id.tv_category).text = this.orgName
                        }else{
                            // With a known star kind, starred rows get the icon in front of the
                            // name and unstarred rows show the plain name.
                            findViewById<TextView>(R.id.tv_category).text = if (this.isStar) SpannableStringUtils.Builder().setDrawable(drawable)
                                .append(this.orgName?:"")
                                .create() else this.orgName
                        }

                    }
                }
            }
        }
    }

    /**
     * Payload updates are handed to the base implementation unchanged.
     */
    override fun convert(holder: BaseViewHolder, item: IRankTabList, payloads: List<Any>) {
        super.convert(holder, item, payloads)
    }

    private fun getDrawable(type:String): Drawable? {
        // Maps a star kind to its icon: "fund" to the public star, "pfund" to the private star,
        // anything else to null, which makes the caller show text only.
        return when (type) {
            "fund" -> starPublic
            "pfund" -> starPrivate
            else -> {
                null
            }
        }

    }

    /**
     * Changes the fallback star kind; rows already bound keep their icon until they are bound
     * again.
     */
    fun setFundType(type: String){
        this.type = type
    }

}
