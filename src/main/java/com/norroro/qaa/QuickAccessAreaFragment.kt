/*
 * Shows shortcut groups as ViewPager2 pages with matching tabs, and a link to the full features
 * web page. The view model's flow feeds showQuickAccessArea, which keeps only groups with a
 * default style, sizes the pager to the tallest one and swaps the adapter's data. The tab titles
 * and the remembered selection both read mLastShowItems, so pages and tabs stay in sync across
 * reloads.
 */
package com.norroro.qaa

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dornevan.flow.collectWithFragmentAsState
import com.norroro.qaa.databinding.QaaFragmentQuickAccessAreaBinding
import com.norroro.qaa.webservice.MyShortcutsV2Data
import com.norroro.qaa.webservice.MyShortcutsV2Item
import com.zenvora.base.BaseBindingFragment
import com.zenvora.qmx.quote.FullScreenWebViewActivityV2
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.math.max

class QuickAccessAreaFragment : BaseBindingFragment<QaaFragmentQuickAccessAreaBinding>() {

    private val mQuickAccessAreaViewModel by viewModels<QuickAccessAreaViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The selected tab turns bold and unselected tabs return to the default typeface; both use
        // the same 12sp size, so only the weight changes.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            private val scaleSize = 12f

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The custom layout is set the first time a tab is styled, and the same view is
                // reused afterwards.
                if (null == tab.customView) {
                    tab.setCustomView(com.zenvora.base.R.layout.custom_tab_layout_text)
                }
                tab.customView?.findViewById<TextView>(android.R.id.text1)?.apply {
                    setTextColor(binding.tabLayout.tabTextColors)
                    typeface = Typeface.DEFAULT_BOLD
                    textSize = scaleSize
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (null == tab.customView) {
                    tab.setCustomView(com.zenvora.base.R.layout.custom_tab_layout_text)
                }
                tab.customView?.findViewById<TextView>(android.R.id.text1)?.apply {
                    setTextColor(binding.tabLayout.tabTextColors)
                    typeface = Typeface.DEFAULT
                    textSize = scaleSize
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })

        binding.more.setOnClickListener { _ ->
            FullScreenWebViewActivityV2.toFullScreenWebViewActivityBySuffix(
                requireContext(),
                "#/features"
            )
        }

        val quickAccessAreaAdapter = QuickAccessAreaAdapter()
        binding.viewPager2.adapter = quickAccessAreaAdapter

        // Titles come from mLastShowItems when tabs are built, so before the first data arrives a
        // title is null.
        TabLayoutMediator(binding.tabLayout, binding.viewPager2) { tab, position ->
            tab.text = mLastShowItems?.get(position)?.name
        }.attach()

        binding.viewPager2.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Stores the group's name, not its index, so a reload that reorders groups can still
            // reselect the same one.
            override fun onPageSelected(position: Int) {
                mLastShowItems?.let {
                    if (it.size > position) {
                        mLastSelected = it[position].name
                    }
                }
            }
        })

        // The collector is registered before loading starts, so the first result is not missed.
        mQuickAccessAreaViewModel.quickAccessAreaFlow.collectWithFragmentAsState(this){
            showQuickAccessArea(it)
        }
        mQuickAccessAreaViewModel.loadQuickAccessArea()
    }

    // Reloads once the fragment is resumed, then ends the launched scope.
    fun refresh() {
        viewLifecycleOwner.lifecycleScope.launch {
            whenResumed {
                mQuickAccessAreaViewModel.loadQuickAccessArea()
            }
            cancel()
        }
    }

    private var mLastSelected: String? = null
    private var mLastShowItems: List<MyShortcutsV2Item>? = null

    /**
     * hasData ends up true exactly when at least one group has a default style, so the size check
     * below gives the same answer.
     */
    private fun showQuickAccessArea(myShortcutsV2Data: MyShortcutsV2Data) {
        var hasData = false
        val dataList = myShortcutsV2Data.groups.items.filter { item ->
            item.shortcuts.container.styles?.default?.let {
                hasData = true
                return@filter true
            }
            false
        }
        // When no group qualifies, the pages and tabs from the last load stay on screen.
        if(!hasData){
            return
        }
        mLastShowItems = dataList
        // Heights are in dp, and the pager takes the tallest: groups of 80 and 120 give 120,
        // converted to pixels.
        var maxHeight = 0f
        dataList.forEach { item ->
            item.shortcuts.container.styles?.default?.let {
                maxHeight = max(it.height, maxHeight)
            }
        }
        binding.viewPager2.let { viewPager ->
            (viewPager.layoutParams as ConstraintLayout.LayoutParams).apply {
                height = Tools.dp2pxInt(requireContext(), maxHeight)
                // Assigning the params again makes the view lay out at its new height.
                viewPager.layoutParams = this
            }
            (viewPager.adapter as QuickAccessAreaAdapter).let {
                it.replaceDataList(dataList)
            }
        }

        // An empty stored name returns early with the page left as it was, a name not found also
        // keeps the current page, and only a null name resets to page 0.
        mLastSelected?.let { lastSelected ->
            if (lastSelected.isEmpty()) {
                return
            }
            val index = dataList.indexOfFirst { item ->
                item.name == lastSelected
            }
            if (index >= 0) {
                binding.viewPager2.currentItem = index
            }
        } ?: binding.viewPager2.run {
            currentItem = 0
        }
    }

    companion object {
        /**
         * The arguments Bundle is attached empty, since this fragment reads none.
         */
        fun newInstance(): QuickAccessAreaFragment {
            val args = Bundle()
            val fragment = QuickAccessAreaFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
