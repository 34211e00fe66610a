/*
 * Hosts two child pages in a ViewPager paired with a tab strip, where index 0 is the stock page
 * and 1 the plate page. Swiping moves the tab highlight. Selecting a tab moves the pager, then
 * either shows a shared empty placeholder and hides that page's list, or does the reverse,
 * depending on StockService's favorStocks or favorBKs. The add button opens the "/stock/search"
 * route.
 */
package com.zenvora.qmx.quote.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenvora.base.BaseFragment
import com.zenvora.base.adapter.PagerAdapter
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.PageSwitchListener
import com.zenvora.common.service.StockService
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.fragment_optional.*

class OptionalFragment : BaseFragment(){

    // The order matches the fragments list, so each label lines up with its page.
    private val titles = arrayOf("自选股", "自选板块")

    private val fragments: ArrayList<BaseFragment> = ArrayList()
    override fun getLayoutId(): Int = R.layout.fragment_optional

    override fun initView() {
        ARouter.getInstance().inject(this)
        // Clearing first keeps a repeated initView from appending a second pair of pages.
        fragments.clear()
        initTab()
        tv_add_optional.setOnClickListener {
            ARouter.getInstance().build("/stock/search").navigation()
        }
    }

    private fun initTab() {
        val stockFragment = StockOptionalFragment()
        val plateFragment = PlateOptionalFragment()
        fragments.add(stockFragment)
        fragments.add(plateFragment)
        val adapter = PagerAdapter(childFragmentManager)
        adapter.mFragments.addAll(fragments)
        view_pager.adapter = adapter
        // With only two pages, a limit of one keeps the unselected page's fragment alive.
        view_pager.setOffscreenPageLimit(1)
        tab.setViewPager(view_pager, titles)
        view_pager.addOnPageChangeListener(object : PageSwitchListener {
            override fun onPageSelected(position: Int) {
                tab.currentTab = position
            }
        })
        tab.setOnTabSelectListener(object: OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                view_pager.currentItem = position
                // For example, tapping tab 0 while favorStocks is empty shows the placeholder and
                // hides rank_list_stock.
                if (position==0){
                    if (StockService.favorStocks.isEmpty()){
                        isEmptyShow()
                        // The child's view must already exist and contain this id, or the !!
                        // throws.
                        stockFragment.view?.findViewById<View>(R.id.rank_list_stock)!!.gone()
                    }else{
                        isNotEmptyShow()
                        stockFragment.view?.findViewById<View>(R.id.rank_list_stock)!!.show()
                    }
                }else{
                    if (StockService.favorBKs.isEmpty()){
                        isEmptyShow()
                        plateFragment.view?.findViewById<View>(R.id.rank_list_plate)!!.gone()
                    }else{
                        isNotEmptyShow()
                        plateFragment.view?.findViewById<View>(R.id.rank_list_plate)!!.show()
                    }
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }



    // The three placeholder views are shared by both tabs, so isNotEmptyShow hides them again.
    fun isEmptyShow(){
        iv_no_stock.show()
        tv_no_optional.show()
        tv_add_optional.show()
    }

    fun isNotEmptyShow(){
        iv_no_stock.gone()
        tv_no_optional.gone()
        tv_add_optional.gone()
    }

}
