/*
 * Shows one watchlist group's stocks in a draggable list, where entries can be pinned to top or
 * bulk-selected and removed, and the group can be switched from the title. onCreate must inject
 * curGroup before initView reads it. setContent reloads curList and the adapter from StockService
 * after a group switch and on each StockChangeEvent. deleteList collects ids to remove, and
 * updateDeleteState keeps the delete button in step with it. A drag sets isDrag, and finish then
 * saves the adapter's order as StockLocation entries for curGroup.
 */
package com.zenvora.qmx.quote.activity

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.common.model.StockChangeEvent
import com.zenvora.common.service.StockService
import com.zenvora.design.ColorService
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.StockLocation
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.StockEditAdapter
import com.zenvora.qmx.quote.popup.SwitchGroupPopupWindow

import kotlinx.android.synthetic.main.activity_stock_edit.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.createVerticalDividerItemDecoration

class StockEditActivity : BaseActivity() {
    private val mAdapter by lazy { StockEditAdapter() }
    /**
     * Set by any completed drag; once true, finish writes the order even if the items ended where
     * they began.
     */
    var isDrag = false

    /**
     * Ids queued for removal from curGroup; emptied after each delete and on every select-all
     * toggle.
     */
    val deleteList: ArrayList<String> by lazy {
        arrayListOf()
    }
    private val deleteDisable: Int by lazy {
        Color.parseColor("#80E6353A")
    }

    // Filled in from the intent extras by the ARouter injector
    @JvmField
    var curGroup = "我的自选"

    private val curList: ArrayList<Category> by lazy {
        arrayListOf<Category>()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView so that the title and the first setContent use the curGroup
        // passed in the intent.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_stock_edit)
        EventBus.getDefault().register(this)
        initClick()
        initView()
        registerListener()
    }

    /**
     * The order is saved once on leaving rather than on each drop, so several drags produce a
     * single save of the final order.
     */
    override fun finish() {
        super.finish()
        if (isDrag) {
            val list = arrayListOf<StockLocation>()
            // Positions follow adapter order: for items A, B, C left in that order after a drag, A
            // gets index 0, B 1 and C 2, each tagged with curGroup.
            mAdapter.data.forEachIndexed { index, category ->
                list.add(StockLocation(index, category.id, groupName = curGroup))
            }
            StockService.saveLocation(list)
        }
    }

    private fun initClick() {
        title_view.setOnBackClickListener {
            finish()
        }
        val drawableTop: Drawable? =
            ContextCompat.getDrawable(this, R.drawable.ic_reverse_triangle_white)
        drawableTop?.setBounds(0, 0, drawableTop.minimumWidth, drawableTop.minimumHeight)
        title_view.setTitleIcon(
            drawableTop, ConvertUtils.dp2px(5f)
        )

        val drawableBottom: Drawable? =
            ContextCompat.getDrawable(this, R.drawable.ic_triangle_white)
        drawableBottom?.setBounds(0, 0, drawableBottom.minimumWidth, drawableBottom.minimumHeight)
        // drawableTop shows while the group popup is closed and drawableBottom while it is open;
        // the dismiss listener puts drawableTop back.
        title_view.setTitleClickListener {
            val switchPopupWindow = SwitchGroupPopupWindow(this)
            title_view.setTitleIcon(
                drawableBottom,
                ConvertUtils.dp2px(5f)
            )
            switchPopupWindow.showAsDropDown(title_view)
            switchPopupWindow.setOnDismissListener {
                title_view.setTitleIcon(
                    drawableTop,
                    ConvertUtils.dp2px(5f)
                )
            }
            // After a group is picked in the popup, the list and title are reloaded from
            // curGroup's current value.
            switchPopupWindow.setOnItemClick(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    setContent()
                    title_view.setTitle(curGroup)
                }

            })
        }
    }

    fun setContent() {
        val list = StockService.getStocksByGroup(curGroup)
        // A null or empty result shows the empty state and hides the add button and the list, but
        // leaves curList and the adapter's data as they were.
        if (list != null && list.size > 0) {
            curList.clear()
            curList.addAll(list)
            cl_empty_content.gone()
            cl_content.show()
            // Names are looked up by id in the local stock table and replace whatever name the
            // service returned.
            curList.forEach {
                it.stockName = StockDaoHelper.getStockNameById(it.id)
            }
            mAdapter.setList(curList)
        } else {
            cl_empty_content.show()
            tv_add_optional.gone()
            cl_content.gone()
        }
    }

    private fun initView() {
        rcv_view.layoutManager = LinearLayoutManager(this)
        rcv_view.adapter = mAdapter
        rcv_view.addItemDecoration(createVerticalDividerItemDecoration(
            this,
            ColorDrawable(ContextCompat.getColor(this, R.color.ds_bg))
        ))
        mAdapter.run {
            // Rows reorder by drag; dragListener only tints the row and sets isDrag.
            draggableModule.isDragEnabled = true
            draggableModule.setOnItemDragListener(dragListener)
        }
        title_view.setTitle(curGroup)
        setContent()
    }

    private fun registerListener() {
        // Only the iv_top child is handled; clicks on any other child view do nothing.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val id = (adapter.getItem(position) as Category).id
            when (view.id) {
                R.id.iv_top -> {
                    StockService.addStockTop(id, curGroup)
                }
            }
        }
        // The whole queued id list for curGroup goes to the service in one call before the queue
        // is emptied.
        tv_delete.setOnClickListener {
            StockService.removeFavorStocks(deleteList, curGroup)
            deleteList.clear()
        }
        // Select-all queues every id in curList, and unselect-all leaves the queue empty; with
        // three stocks, checking queues three ids and unchecking queues none.
        cb_all.setOnCheckedChangeListener { _, isChecked ->
            deleteList.clear()
            mAdapter.checkAll(isChecked)
            curList.forEach {
                deleteList.add(it.id)
            }
            if (!isChecked) {
                deleteList.clear()
            }
            updateDeleteState()
        }
    }

    private val dragListener by lazy {
        object : OnItemDragListener {
            /**
             * Fades the lifted row from white to light grey over 300 ms; below Lollipop, where
             * ValueAnimator.ofArgb is unavailable, the row is not tinted.
             */
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                val holder = viewHolder as BaseViewHolder
                val startColor = Color.WHITE  //白色
                val midColor = Color.rgb(245, 245, 245)  // 灰色
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    val anim = ValueAnimator.ofArgb(startColor, midColor)
                    anim.addUpdateListener { valueAnimator ->
                        holder.itemView.setBackgroundColor(valueAnimator.animatedValue as Int)
                    }
                    anim.duration = 300
                    anim.start()
                }
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
            }

            /**
             * Runs the reverse fade and flags the list as reordered, so that finish saves the new
             * order.
             */
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                isDrag = true
                val holder = viewHolder as BaseViewHolder
                val startColor = Color.WHITE  //白色
                val midColor = Color.rgb(245, 245, 245)  // 灰色
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    val anim = ValueAnimator.ofArgb(midColor, startColor)
                    anim.addUpdateListener { valueAnimator ->
                        holder.itemView.setBackgroundColor(valueAnimator.animatedValue as Int)
                    }
                    anim.duration = 300
                    anim.start()
                }
            }

        }
    }

    /**
     * The button is enabled and shown in the profit colour only while at least one id is queued;
     * otherwise it is disabled and shown in deleteDisable.
     */
    fun updateDeleteState() {
        if (deleteList.isNotEmpty()) {
            tv_delete.setTextColor(ColorService.profitColor)
            tv_delete.isEnabled = true
        } else {
            tv_delete.setTextColor(deleteDisable)
            tv_delete.isEnabled = false
        }
    }

    /**
     * Delivered on the main thread, so setContent can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockChange(event: StockChangeEvent) {
        setContent()
    }
}
