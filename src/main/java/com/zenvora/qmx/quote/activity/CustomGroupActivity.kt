/*
 * Lists the user's own stock groups, leaving out "我的自选", in a list whose rows can be dragged to
 * reorder them. StockService.groups supplies the names. The content or the empty view is shown
 * depending on whether any group remains. An EventBus StockGroupChangeEvent reloads the list, for
 * example after CreateGroupDialog adds a group. When the screen finishes, the new order goes to
 * StockService.saveGroupLocation only if a drag has happened.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.Color
import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.common.dialog.CreateGroupDialog
import com.zenvora.common.model.StockGroupChangeEvent
import com.zenvora.common.service.StockService
import com.zenvora.http.bean.StockGroupLocation
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CustomGroupAdapter
import kotlinx.android.synthetic.main.activity_custom_group.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.createVerticalDividerItemDecoration

class CustomGroupActivity : BaseActivity() {
    /**
     * Becomes true when any drag ends, and is never reset. finish uses it to decide whether to
     * save.
     */
    private var isDrag = false
    private val adapter: CustomGroupAdapter by lazy { CustomGroupAdapter() }
    /**
     * Scratch list that setData rebuilds from StockService.groups each time.
     */
    private val groups = ArrayList<String>()
    /**
     * Fades the dragged row's background from white to light grey when the drag starts and back to
     * white when it ends. ValueAnimator.ofArgb needs API 21, so older devices get no highlight.
     */
    private val dragListener: OnItemDragListener by lazy {
        object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                val holder = viewHolder as BaseViewHolder
                val srcColor = Color.rgb(245, 245, 245)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val animator = ValueAnimator.ofArgb(Color.WHITE, srcColor).apply {
                        addUpdateListener { holder.itemView.setBackgroundColor(it.animatedValue as Int) }
                        duration = 300
                    }
                    animator.start()
                }
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int
            ) {
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // Set even when the row is dropped where it started, so finish still saves in that
                // case.
                isDrag = true
                val holder = viewHolder as BaseViewHolder
                val dstColor = Color.rgb(245, 245, 245)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val animator = ValueAnimator.ofArgb(dstColor, Color.WHITE).apply {
                        addUpdateListener { holder.itemView.setBackgroundColor(it.animatedValue as Int) }
                        duration = 300
                    }
                    animator.start()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_group)
        // Registration lets onStockChange receive group changes on the main thread.
        EventBus.getDefault().register(this)
        title_view.setOnBackClickListener {
            finish()
        }
        fl_bottom.setOnClickListener {
            // The bottom bar and the empty-state button both open the same create-group dialog.
            CreateGroupDialog(context).show()
        }
        tv_add_optional.setOnClickListener {
            CreateGroupDialog(context).show()
        }
        tv_no_optional.text = "未创建自定义分组\n创建分组将同步至电脑端"
        tv_add_optional.text = "新建分组"
        initRv()
    }

    override fun finish() {
        super.finish()
        if (isDrag) {
            // saved positions start at 2
            val groups = adapter.data.mapIndexedTo(ArrayList()) { index, s -> StockGroupLocation(index + 2, s) }
            StockService.saveGroupLocation(groups)
        }
    }

    private fun initRv() {
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(this)
        rv.addItemDecoration(
            createVerticalDividerItemDecoration(
                this,
                ColorDrawable(
                    ContextCompat.getColor(this, R.color.ds_bg)
                )
            )
        )
        // The list is filled before dragging is turned on.
        setData()
        adapter.draggableModule.apply {
            isDragEnabled = true
            setOnItemDragListener(dragListener)
        }
    }

    private fun setData() {
        groups.clear()
        StockService.groups.forEach {
            // "我的自选" is filtered out by name, so it never appears here and never gets a saved
            // position.
            if (it != "我的自选") {
                groups.add(it)
            }
        }
        // Exactly one of cl_content and cl_empty_content is visible at a time. When no groups are
        // left, the adapter keeps its previous list and only the view switches.
        if (groups.size > 0) {
            adapter.setList(groups)
            cl_content.show()
            cl_empty_content.gone()
        } else {
            cl_content.gone()
            cl_empty_content.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockChange(event: StockGroupChangeEvent) {
        setData()
    }
}
