/*
 * Lets the user add the stock identified by stockId to, or remove it from, each watchlist group
 * that StockService knows about. The list starts with a checked mark on every group that already
 * holds the stock. Each tap records the tapped group's name. On confirm, every recorded group
 * flips the stock's membership. The header row closes this dialog and opens CreateGroupDialog for
 * the same stock.
 */
package com.zenvora.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.SuperButton
import com.blankj.utilcode.util.ConvertUtils
import com.zenvora.base.BaseDialog
import com.zenvora.common.R
import com.zenvora.common.adapter.GroupListAdapter
import com.zenvora.common.service.StockService
import com.zenvora.http.bean.GroupListData
import com.zenvora.http.bean.Quote

import java.util.TreeSet

/**
 * Description:自选分组弹窗
 */
class EditGroupDialog(context: Context, private val stockId: String?) :
    BaseDialog(context) {

    /**
     * Supplies the latest price passed along when the stock is added; if setQuote is never called,
     * that price is null.
     */
    private var quote: Quote? = null
    /**
     * A set of tapped groups; tapping a group again takes it out, so it doesn't toggle on
     * confirm.
     */
    private val checkGroupData by lazy { TreeSet<String>() }
    private val mAdapter by lazy {
        GroupListAdapter()
    }
    private val datas by lazy { arrayListOf<GroupListData>() }
    /**
     * Scratch lists that addStockToGroup rebuilds on every confirm.
     */
    private val removeGroupStock by lazy { arrayListOf<String>() }
    private val addGroupStock by lazy { arrayListOf<String>() }
    private val stockIds by lazy { arrayListOf<String>() }

    override fun getLayoutId(): Int = R.layout.dialog_edit_group

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<SuperButton>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<SuperButton>(R.id.btn_confirm).setOnClickListener {
            addStockToGroup()
            dismiss()
        }

        findViewById<RecyclerView>(R.id.rcv_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        // Keeps the adapter to a single header row, even if this runs on an adapter that already
        // has one.
        if (mAdapter.headerLayoutCount == 0) {
            mAdapter.addHeaderView(createHeaderView(), 0)
        }

        // With more than four groups, the list gets a fixed height of 180dp instead of growing
        // with each row.
        if (StockService.groups.size > 4) {
            findViewById<RecyclerView>(R.id.rcv_view).layoutParams.height = ConvertUtils.dp2px(180F)
        }
        // A group is checked when any of its stocks has an id equal to stockId; a null stock list
        // leaves the group unchecked.
        StockService.groups.forEach {
            var isInGroup = false
            StockService.getStocksByGroup(it)?.forEach {
                if (it.id == stockId) {
                    isInGroup = true
                }
            }
            datas.add(GroupListData(it).apply {
                isCheck = isInGroup
            })
        }
        mAdapter.setList(datas)

        mAdapter.setOnItemClick {
            if (!checkGroupData.add(it.groupName)) {
                checkGroupData.remove(it.groupName)
            }
        }
    }

    fun setQuote(quote: Quote?) {
        this.quote = quote
    }

    /**
     * The add-or-remove decision uses StockService's state at confirm time, not the isCheck flags.
     * For example, if "A" was tapped and holds the stock while "B" was tapped and does not, A goes
     * to removeGroupStock and B to addGroupStock.
     */
    private fun addStockToGroup() {
        removeGroupStock.clear()
        addGroupStock.clear()
        checkGroupData.forEach {
            // Clearing stockIds for each group means the contains check only sees that group's
            // stocks.
            stockIds.clear()
            StockService.getStocksByGroup(it)?.forEach {
                stockIds.add(it.id)
            }
            if (stockIds.contains(stockId)) {
                removeGroupStock.add(it)
            } else {
                addGroupStock.add(it)
            }
        }
        if (addGroupStock.isNotEmpty()) {
            // All adds go out in one call, while removals below go out one call per group.
            StockService.addStockToMoreGroup(stockId, quote?.getLatestPxVal(), addGroupStock)
        }
        if (removeGroupStock.isNotEmpty()) {
            removeGroupStock.forEach {
                StockService.removeFavorStock(stockId, it)
            }
        }
    }

    private fun createHeaderView(): View {
        val headerView = View.inflate(context, R.layout.layout_group_header_view, null)
        headerView.findViewById<TextView>(R.id.tv_creat_group).setOnClickListener {
            // This dialog closes before the create-group dialog opens, so only one of them is on
            // screen.
            dismiss()
            CreateGroupDialog(context).apply {
                showEditGroup(true, stockId)
            }.show()

        }
        return headerView
    }

    /**
     * Rebuilds the rows from StockService's current groups, but it keeps the taps already stored
     * in checkGroupData.
     */
    fun resetSelectData() {
        datas.clear()
        StockService.groups.forEach {
            var isInGroup = false
            StockService.getStocksByGroup(it)?.forEach {
                if (it.id == stockId) {
                    isInGroup = true
                }
            }
            datas.add(GroupListData(it).apply {
                isCheck = isInGroup
            })
        }
        mAdapter.setList(datas)

    }
}
