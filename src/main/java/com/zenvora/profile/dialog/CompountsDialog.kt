/*
 * Bottom-sheet coupon picker that splits the given coupons into usable and unusable tickets, shows
 * one group at a time under a tab view, and reports the chosen coupon through a listener. onCreate
 * must build the adapter in initRv before initView, because initView calls updateData, which fills
 * that adapter. The selection is held as mPosition, an index into the full coupons list. Taps
 * arrive as indexes into the usable list and are mapped back by matching userCouponId to the
 * ticket id. Confirm passes isMaxDiscount and the coupon at mPosition, or null when nothing is
 * selected.
 */
package com.zenvora.profile.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvora.base.BaseDialog
import com.zenvora.base.ktx.view.hide
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.bean.Coupons
import com.zenvora.http.bean.TicketInfo
import com.zenvora.profile.R
import com.zenvora.profile.adapter.DiscountTicketAdapter
import com.zenvora.profile.widget.TicketTabView
import kotlinx.android.synthetic.main.dialog_compounts.*

/**
 * @Package:      com.zenvora.profile.dialog
 * 优惠券
 */
class CompountsDialog(context: Context, private var coupons: List<Coupons>?, private var couponsType: Int = 1) : BaseDialog(context) {
    // Defaults to a no-op, so confirm can be pressed before setOnItemClickListener is called.
    private var listener:((isMaxDiscount:Boolean, coupons: Coupons?) ->Unit) = {_,_ ->}
    private var mAdapter: DiscountTicketAdapter? = null
    // Set true when a tap selects the first usable ticket; it is passed with every confirm.
    private var isMaxDiscount: Boolean = false
    private var mContext: Context = context
    private var productName: String = ""
    // Index into coupons of the selected coupon, or -1 for none.
    private var mPosition = -1
    private var useTickets:ArrayList<TicketInfo> = arrayListOf()
    private var noUseTickets:ArrayList<TicketInfo> = arrayListOf()

    companion object {
        const val COMPOUNTS_TYPE_PRODUCT = 1
        const val COMPOUNTS_TYPE_ORDER = 2
        const val COMPOUNTS_TYPE_UPGRADE = 3
    }

    override fun getLayoutId(): Int = R.layout.dialog_compounts

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRv()
        initView()
    }


    /**
     * 更新对象
     */
    fun updateData(coupons: List<Coupons>?, couponsType: Int) {
        // Rebuilds both ticket lists and the selection from scratch. Example: coupons [A usable, B
        // unusable, C usable and checked] give useTickets [A, C], noUseTickets [B] and mPosition
        // 2. With nothing checked, A is marked selected and mPosition becomes 0.
        this.couponsType = couponsType
        this.coupons = coupons
        useTickets.clear()
        noUseTickets.clear()
        mPosition = -1

        //默认选第一个
        var selectDefault = false
        coupons?.forEachIndexed { index, coupon ->
            if (coupon.usable == true) {
                val ticketInfo = coupon.data
                ticketInfo.isSelect = coupon.checked ?: false
                if (coupon.checked == true) mPosition = index
                useTickets.add(coupon.data)
            } else {
                noUseTickets.add(coupon.data)
            }

            // selectDefault becomes true for any checked coupon, including an unusable one, and
            // that skips the first-ticket default below.
            when (coupon.checked) {
                true -> selectDefault = true
                else -> {

                }
            }
        }
        if (!selectDefault) {
            //默认选择第一个并获取这条数据的位置
            useTickets.forEachIndexed { i, ticketInfo ->
                if (i == 0) {
                    ticketInfo.isSelect = true
                    coupons?.forEachIndexed {a,coupon->
                        if (coupon.userCouponId == ticketInfo.id){
                            mPosition = a
                            return@forEachIndexed
                        }
                    }
                }
            }
        }
        // The tab counts and the VALID mode are reset, so each update starts on the usable list.
        view_ticket_tab?.setTicketNum(useTickets.size, noUseTickets.size)
        mAdapter?.curType = "VALID"
        selectTickets(useTickets)
        setCompountsTitle()
    }

    private fun initRv() {
        rv_ticket.layoutManager = LinearLayoutManager(mContext)
        mAdapter = DiscountTicketAdapter("2")
        rv_ticket.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, i ->
            if (mAdapter?.curType != "VALID") return@setOnItemClickListener
            val ticketInfo = adapter.getItem(i) as TicketInfo

            // Tapping an unselected ticket makes it the only selected one; tapping the selected
            // ticket clears the selection.
            when (ticketInfo.isSelect) {
                false -> {
                    useTickets.forEachIndexed { a, ticketInfo ->
                        ticketInfo.isSelect = a == i
                    }
                    isMaxDiscount = i == 0
                    coupons?.forEachIndexed {a,coupon->
                        if (coupon.userCouponId == ticketInfo.id){
                            mPosition = a
                            return@forEachIndexed
                        }
                    }
                }
                else -> {
                    ticketInfo.isSelect = false
                    mPosition = -1
                }
            }
            // A full refresh is used because any row's isSelect may have changed.
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun initView() {
        iv_close.setOnClickListener {
            dismiss()
        }

        btn_confirm.setOnClickListener {
            //单一一个类型，或者什么选中一个类型就使用上
            when(mPosition>=0){
                true-> listener.invoke(isMaxDiscount, coupons?.get(mPosition))
                else->listener.invoke(isMaxDiscount, null)
            }
        }

        // The first fill happens here, after initRv has created mAdapter, so setList reaches an
        // existing adapter.
        updateData(coupons, couponsType)


        view_ticket_tab.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                when (which) {
                    TicketTabView.SELECT_VALID -> {
                        mAdapter?.curType = "VALID"
                        selectTickets(useTickets)
                    }
                    TicketTabView.SELECT_INVALID -> {
                        mAdapter?.curType = "INVALID"
                        selectTickets(noUseTickets)
                    }
                    else -> {

                    }
                }
            }
        })
    }

    private fun setCompountsTitle() {
        when (couponsType) {
            COMPOUNTS_TYPE_PRODUCT -> {
                // productName is read here, so a value given to setData only appears once
                // updateData runs after it.
                tv_intro?.text = "指定服务包：$productName"
                tv_title?.text = "商品优惠"
            }
            COMPOUNTS_TYPE_ORDER -> {
                tv_title?.text = "订单优惠"
            }
            COMPOUNTS_TYPE_UPGRADE -> {
                tv_title?.text = "升级优惠"
            }
            else -> {

            }
        }
        // The intro line is shown only for product coupons and is gone for every other type.
        tv_intro?.showElseGone { couponsType == COMPOUNTS_TYPE_PRODUCT }
    }

    private fun selectTickets(list:ArrayList<TicketInfo>){
        // An empty list shows the placeholder and leaves the adapter's previous items in place.
        when(list.size==0){
            true->{
                ll_no_ticket?.show()
                rv_ticket?.hide()
            }
            else ->{
                //展示优惠券
                ll_no_ticket?.hide()
                rv_ticket?.show()
                mAdapter?.setList(list)
            }
        }
    }

    fun setOnItemClickListener(listener:(isMaxDiscount:Boolean, coupons: Coupons?) ->Unit){
        this.listener = listener
    }

    fun setData(productName:String = ""){
        this.productName = productName
    }

    // Stretches the window to full width, anchors it at the bottom and applies the bottom_in_out
    // animation.
    override fun setWindowParams() {
        window?.let {
            val params = it.attributes
            params.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                gravity = Gravity.BOTTOM
                windowAnimations = R.style.bottom_in_out
            }
            it.attributes = params
        }
    }
}
