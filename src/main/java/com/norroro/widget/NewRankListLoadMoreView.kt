/*
 * Shows a ranking as a vertical layout with two RecyclerViews, a category list and a rank list,
 * kept at the same vertical offset, plus a tab scroll view and a second scroll view kept at the
 * same horizontal offset, with sortable tabs and load-more delegated to the refresh layout.
 * Vertical syncing runs through the pair of listeners held in scrollListeners, and each listener
 * is detached from the other list while it scrolls that list. setAdapter takes two adapters whose
 * rows line up, because notifyItemChanged hits both at the same index, and destory detaches the
 * list listeners added in init.
 */
package com.norroro.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.forEachIndexed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norroro.widget.databinding.ViewRankListLoadmoreNewBinding
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.setGone

class NewRankListLoadMoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    private val binding = ViewRankListLoadmoreNewBinding.inflate(LayoutInflater.from(context), this)

    private var mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var mCategoryAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    /**
     * Single callback fed by the rank list's scroll-state changes; it starts as a no-op and
     * addOnScrollListener replaces it, so only the last one set is called.
     */
    private var scrollListener: ((Int, Int, Int) -> Unit) = { _, _, _ -> }
    /**
     * Holds exactly two listeners: first() belongs to the category list and last() to the rank
     * list, and every add and remove below depends on that order.
     */
    private val scrollListeners = arrayListOf<RecyclerView.OnScrollListener>()

    init {
        orientation = VERTICAL

        binding.rcvViewRanklist.run {
            layoutManager = LinearLayoutManager(context)
            isFocusableInTouchMode = false
        }

        binding.rcvViewCategory.run {
            layoutManager = LinearLayoutManager(context)
            layoutManager?.isAutoMeasureEnabled = false
            isFocusableInTouchMode = false
        }

        // Category list scrolls the rank list along; the listener is detached meanwhile to avoid feedback
        scrollListeners.add(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // last() is the rank list's own listener, the one that would otherwise copy this
                // scrollBy straight back to the category list.
                binding.rcvViewRanklist.removeOnScrollListener(scrollListeners.last())
                binding.rcvViewRanklist.scrollBy(dx, dy)
                binding.rcvViewRanklist.addOnScrollListener(scrollListeners.last())
            }
        })

        // The rank list's listener mirrors into the category list the same way and is the only
        // source of the state callback.
        scrollListeners.add(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                binding.rcvViewCategory.removeOnScrollListener(scrollListeners.first())
                binding.rcvViewCategory.scrollBy(dx, dy)
                binding.rcvViewCategory.addOnScrollListener(scrollListeners.first())
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                (recyclerView.layoutManager as LinearLayoutManager).let {
                    scrollListener.invoke(newState, it.findFirstVisibleItemPosition(), it.findLastVisibleItemPosition())
                }
            }
        })

        // Attached only after both listeners exist, since each one looks the other up through
        // scrollListeners.
        binding.rcvViewCategory.addOnScrollListener(scrollListeners.first())
        binding.rcvViewRanklist.addOnScrollListener(scrollListeners.last())

        // setOnScrollChangeListener on a plain View needs API 23; below that, the two scroll views
        // are not linked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.scrollViewTab.setOnScrollChangeListener { _, scrollX, _, _, _ ->
                binding.scrollView.scrollX = scrollX
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.scrollView.setOnScrollChangeListener { _, scrollX, _, _, _ ->
                binding.scrollViewTab.scrollX = scrollX
            }
        }
    }

    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener) {
        binding.refreshView.setOnLoadMoreListener(onLoadMoreListener)
    }

    /**
     * Only the tab scroll view is moved; on API 23 and above the other scroll view follows through
     * the listener set on scrollViewTab.
     */
    fun scrollToLeft() {
        binding.scrollViewTab.smoothScrollTo(0, 0)
    }

    /**
     * Both adapters are kept so notifyItemChanged can reach them.
     */
    fun setAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, categoryAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        mAdapter = adapter
        mCategoryAdapter = categoryAdapter
        binding.rcvViewRanklist.adapter = adapter
        binding.rcvViewCategory.adapter = categoryAdapter
    }

    /**
     * Rebuilds the tab row from tabDataList, one inflated tab per entry in list order; disabled
     * tabs hide both arrows and get no click handler.
     */
    fun setTabData(leftContent: String, tabDataList: List<RankListTabData>, onTabClickListener: (RankListTabData) -> Boolean) {
        binding.tvCategory.text = leftContent

        binding.llTab.removeAllViews()

        tabDataList.forEach { data ->
            val tabView = LayoutInflater.from(context).inflate(R.layout.view_rank_view_tab, binding.llTab, false)
            tabView.findViewById<TextView>(R.id.tv_tab_title).text = data.content
            if (!data.isEnabled) {
                tabView.findViewById<View>(R.id.iv_tab_title_up).setGone()
                tabView.findViewById<View>(R.id.iv_tab_title_down).setGone()
            } else {
                tabView.findViewById<ImageView>(R.id.iv_tab_title_up).isSelected = data.isSortUp
                tabView.findViewById<ImageView>(R.id.iv_tab_title_down).isSelected = data.isSortDown
                // A click turns up into down, down into up, and an unsorted tab into down, then
                // passes the already changed data to onTabClickListener. A true result clears
                // every tab of another sortType and redraws; false restores the two saved flags.
                // Example: a tab sorted up that is clicked and accepted ends sorted down, while
                // tabs of other sortTypes lose their arrow selection.
                tabView.setOnClickListener {
                    val wasSortUp = data.isSortUp
                    val wasSortDown = data.isSortDown
                    if (data.isSortUp) {
                        data.isSortUp = false
                        data.isSortDown = true
                    } else if (data.isSortDown) {
                        data.isSortUp = true
                        data.isSortDown = false
                    } else {
                        data.isSortUp = false
                        data.isSortDown = true
                    }

                    if (onTabClickListener(data)) {
                        tabDataList.forEach {
                            if (it.sortType != data.sortType) {
                                it.isSortUp = false
                                it.isSortDown = false
                            }
                        }
                        // tabDataList is the list captured when the tabs were built, so its order
                        // still matches the views in llTab.
                        updateTabData(tabDataList)
                    } else {
                        data.isSortUp = wasSortUp
                        data.isSortDown = wasSortDown
                    }
                }
            }
            binding.llTab.addView(tabView)
        }
    }

    /**
     * Pairs llTab's children with tabDataList by index and rewrites the title and arrow selection.
     * The list needs at least as many entries as there are tabs, and disabled tabs keep their
     * arrows hidden because visibility is not touched here.
     */
    fun updateTabData(tabDataList: List<RankListTabData>) {
        binding.llTab.forEachIndexed { index, view ->
            val data = tabDataList[index]
            view.findViewById<TextView>(R.id.tv_tab_title).text = data.content
            view.findViewById<ImageView>(R.id.iv_tab_title_up).isSelected = data.isSortUp
            view.findViewById<ImageView>(R.id.iv_tab_title_down).isSelected = data.isSortDown
        }
    }

    fun showFootView(isShow: Boolean) {
        binding.footView.showElseGone { isShow }
        // isShow also drives the refresh layout's footer-follow setting for the no-more-data
        // state.
        binding.refreshView.setEnableFooterFollowWhenNoMoreData(isShow)
    }

    fun addOnScrollListener(listener: (state: Int, firstPosition: Int, lastPosition: Int) -> Unit) {
        this.scrollListener = listener
    }

    /**
     * Sends the same index and payload to both adapters so both lists redraw that row together;
     * before setAdapter both are null and nothing happens.
     */
    fun notifyItemChanged(index: Int, payload: Int) {
        mAdapter?.notifyItemChanged(index, payload)
        mCategoryAdapter?.notifyItemChanged(index, payload)
    }

    /**
     * Removes the two RecyclerView listeners attached in init, using the same first/last pairing.
     */
    fun destory() {
        binding.rcvViewCategory.removeOnScrollListener(scrollListeners.first())
        binding.rcvViewRanklist.removeOnScrollListener(scrollListeners.last())
    }
}
