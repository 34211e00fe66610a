/*
 * A news feed fragment that loads pages of news from the server into a RecyclerView and keeps the
 * prices of the products attached to each item up to date from a live quote feed. loadData picks
 * its paging parameters from the tab argument and records, in mCategoryPositionMap, which list
 * positions mention each product key. It then registers the newly seen keys with QuoteProvider,
 * whose onNewQuote callback writes each price back into those items and rebinds only those rows.
 * allNewList mirrors the loaded items so that these positions can be resolved. Login and logout
 * events reload the first page, and onDestroyView unregisters every listener and clears the shared
 * maps.
 */
package com.zenvora.qmx.home.news

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.BaseFragment
import com.zenvora.base.bean.BannerData
import com.zenvora.common.adapter.ImageAdapter
import com.zenvora.design.modifyEmptyUI
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.News
import com.zenvora.http.bean.Quote
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.adapter.HomeNewsAdapter
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.LogoutEvent
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import kotlinx.android.synthetic.main.fragment_news.*
import unnamed.createVerticalDividerItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页-快讯
 */
class NewsFragment  : BaseFragment(),  OnQuoteListener{

    /**
     * Tab keys that are compared against newsTab to choose the paging, the limit and the footer,
     * and that are sent as the first query argument.
     */
    companion object {
        //首页快讯
        const val TYPE_HOME_NEWS = "qmx-homepage-hot"
        //热门资讯
        const val TYPE_HOT_NEWS = "qmx-zixun-hot"
        //推荐
        const val TYPE_RECOMMAND = "qmx-zixun-recommended"

        //掘金路演  vip直播
        const val TYPE_JJ_VIPS = "qmx-nuggets-vip"
    }


    private var loadService: LoadService<*>? = null
    private var banner: Banner<BannerData, ImageAdapter>? = null
    /**
     * publishTime of the last item of the latest page, sent as lastId on load more; it is 0 when
     * that item has no body.
     */
    private var endTime = 0L
    private var listItemAudioPlayer: ListItemAudioPlayer? = null
    internal val mAdapter by lazy {
        HomeNewsAdapter()
    }

    private val newsTab by lazy {
         // Tab key from the "data" argument; it is null when there are no arguments and is then
         // sent as an empty string.
         arguments?.getString("data", "")
    }

    private val isTourist by lazy {
          arguments?.getBoolean("type", false)
    }

    private val isFirst by lazy {
        arguments?.getBoolean("isFirst", false) ?: false
    }

    internal val allNewList by lazy { ArrayList<News>() }
    /**
     * Product key to the indices in allNewList, not counting the header, of the items whose
     * products reference it.
     */
    internal val mCategoryPositionMap by lazy { hashMapOf<String, ArrayList<Int>>() }
    /**
     * Product key to its Category; its quote field keeps the last pushed quote so that products on
     * later pages can be filled at once.
     */
    internal val mCategoryMap by lazy { hashMapOf<String, Category>() }
    /**
     * Only the keys first seen in the current response; it is cleared at the start of every
     * successful response, so each register call passes only new keys.
     */
    private val mCategories by lazy {  arrayListOf<Category>() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_news
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        // The LoadSir retry callback reloads the first page.
        loadService = LoadSir.getDefault()
            .register(refresh_view, { loadData() })
        loadService?.modifyEmptyUI(getString(R.string.no_news), R.drawable.bg_no_news)


        rcv_view.layoutManager = LinearLayoutManager(mActivity)
        rcv_view.adapter = mAdapter
        rcv_view.addItemDecoration(
            createVerticalDividerItemDecoration(
                mActivity, ColorDrawable(ContextCompat.getColor(mActivity, R.color.ds_bg))
            )
        )

        listItemAudioPlayer = ListItemAudioPlayer()
        mAdapter.isTourist = isTourist ?: false
        mAdapter.setListItemAudioPlayer(listItemAudioPlayer)

        refresh_view.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clears the no-more-data state left by the previous paging, so that load more
                // works again after a pull to refresh.
                refresh_view.resetNoMoreData()
                lazyload()
            }

        })
        // The banner request starts before createHeaderView assigns banner, and initBanner returns
        // early while banner is still null.
        if (isFirst){
                loadBannerData()
                val headerView: View = createHeaderView()
                mAdapter.addHeaderView(headerView)
        }
    }

    override fun lazyload() {
        loadData()
    }

    private fun loadData(isLoadMore : Boolean = false) {
        // Example: on TYPE_RECOMMAND, a load more with endTime 12345 sends earlier="earlier" and
        // lastId="12345". A first load, or any load on TYPE_HOME_NEWS, sends two empty strings.
        val earlier = if (newsTab == TYPE_HOME_NEWS ||  !isLoadMore)  "" else "earlier"
        val lastId =  if (newsTab == TYPE_HOME_NEWS ||  !isLoadMore)  "" else endTime.toString()
        // Limit is null for the home tab, 5 for the hot tab and 20 for every other tab; types is
        // "MAINTRACK" only on the VIP tab.
        val limit =  if (newsTab == TYPE_HOME_NEWS )  null else  if (newsTab == TYPE_HOT_NEWS) 5 else 20
        val types = if (newsTab == TYPE_JJ_VIPS) "MAINTRACK"  else "article"

         RetrofitManager.model.queryNewsList(newsTab?:"", earlier, lastId, types = types, limit = limit)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    if (isLoadMore) {
                        refresh_view.finishLoadMore(false)
                    } else {
                        refresh_view.finishRefresh(false)
                        // The error page shows only when nothing has been loaded yet; otherwise
                        // the existing list stays visible.
                        if (allNewList.isEmpty()) loadService?.showError()
                    }
                },
                onNext = {
                    mCategories.clear()
                    loadService?.showSuccess()
                    val list = it.info.list
                    if (list.isNullOrEmpty()){
                        if (isLoadMore){
                            refresh_view.finishLoadMoreWithNoMoreData()
                        }else{
                            loadService?.showEmpty()
                        }
                    }else{
                            // Becomes the lastId cursor for the next load more.
                            endTime = list.last().body?.publishTime ?: 0

                        list.forEachIndexed { position, news ->
                                    val products = news.body?.attrs?.products

                                    // Only the first two products of each item are tracked, so an
                                    // item with five products registers two keys.
                                    products?.subList(0, if (products.size >= 2) 2 else products.size)?.forEach {product ->
                                        val associatedProduct = product.associatedProduct

                                        // Index into allNewList. On load more it is offset by the
                                        // items already held, so with 20 loaded, position 3
                                        // becomes 23. On refresh allNewList is cleared below, so
                                        // the position is used as is.
                                        val currentIndex = if (isLoadMore)  position+ allNewList.size else position
                                        if (!mCategoryPositionMap.containsKey(associatedProduct)) {
                                             // A new key is mapped and subscribed only if it is
                                             // non-empty and contains a dot; other keys are never
                                             // tracked.
                                             if(associatedProduct.isNotEmpty() && associatedProduct.contains(".")){
                                                  val indexList = ArrayList<Int>()
                                                  indexList.add(currentIndex)
                                                  mCategoryPositionMap[associatedProduct] = indexList
                                                  val option =  Category(associatedProduct)
                                                  mCategoryMap[associatedProduct] = option
                                                  mCategories.add(option)
                                               }

                                            } else {
                                                // A known key gets this index added once, and the
                                                // product takes the category's last quote, so it
                                                // shows a price before the next push.
                                                val indexList = mCategoryPositionMap[product.associatedProduct]
                                                if (indexList != null && !indexList.contains(currentIndex)){
                                                    indexList.add(currentIndex)
                                                }
                                                product.quote = mCategoryMap[associatedProduct]?.quote
                                        }
                                    }
                        }

                        if (isLoadMore){
                            mAdapter.addData(list)
                            refresh_view.finishLoadMore()
                        }else{
                            // Cleared before the addAll below, so that after a refresh allNewList
                            // matches the adapter's data.
                            allNewList.clear()
                            mAdapter.setList(list)
                            refresh_view.finishRefresh()
                        }


                        // Subscribes the fragment to quotes for the keys first seen in this
                        // response.
                        QuoteProvider.getInstance().register(this, mCategories, this)



                        // The home tab and the hot tab load a single page, and the home tab also
                        // gets the "more" footer once. Other tabs stop paging when a page has
                        // fewer than 20 items.
                        when(newsTab){
                            TYPE_HOME_NEWS -> {
                                refresh_view.finishLoadMoreWithNoMoreData()
                                if (mAdapter.footerLayoutCount == 0){
                                    mAdapter.addFooterView(createFooterView())
                                }
                            }
                            TYPE_HOT_NEWS -> refresh_view.finishLoadMoreWithNoMoreData()
                            else -> if (list.size < 20) refresh_view.finishLoadMoreWithNoMoreData()

                        }

                        // Appended last, because the index computation above needs the size from
                        // before this page.
                        allNewList.addAll(list)

                    }

                })
    }

    /**
     * Applies a pushed quote on the UI thread, because it changes the adapter.
     */
    override fun onNewQuote(quote: Quote?) {
        runOnUiThread {
            quote?.let {
                val category = mCategoryMap[it.id]
                if(category != null){
                    category.quote = it
                }
                val quoteId = it.id
                mCategoryPositionMap[quoteId]?.forEachIndexed { _, indexFlag  ->
                    val indexed = indexFlag.toInt()
                    // Skips stored indices that fall outside the current list.
                    if (indexed < allNewList.size){
                        allNewList[indexed].body?.attrs?.products?.forEach { product ->
                            if (product.associatedProduct == quoteId){
                                product.quote = quote
                            }
                        }
                        // The adapter position is the list index plus the header count, and the
                        // payload asks for a partial rebind of only the stock part.
                        mAdapter.notifyItemChanged(indexed + mAdapter.headerLayoutCount, HomeNewsAdapter.PAYLOAD_STOCK)
                    }
                }
            }
        }
    }

    private fun loadBannerData(){
        RetrofitManager.model.getBanner("app_news_banner")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                initBanner(it.info.list)
            }
    }

    private fun initBanner(bannerData: List<BannerData>) {
        if (banner == null) return
        // A single banner item is doubled, so [a] becomes [a, a]; a list of any other size is used
        // as is.
        val listBanner =
                if (bannerData.size == 1) listOf(bannerData.first(), bannerData.first())
                else bannerData

        banner
                ?.setAdapter(ImageAdapter(listBanner))
                ?.addBannerLifecycleObserver(this)//添加生命周期观察者
                ?.setIndicator(RectangleIndicator(context))
                ?.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
    }


    /**
     * After login or logout the first page is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        lazyload()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOut(event: LogoutEvent) {
        lazyload()
    }

    /**
     * 添加 header
     */
    private fun createHeaderView() : View {
        val headerView = layoutInflater.inflate(R.layout.layout_news_header, null, false)
        banner = headerView.findViewById(R.id.banner_ads)
        return headerView
    }

    /**
     * 添加底部布局
     */
    private fun createFooterView() : View {
        val footerView = layoutInflater.inflate(R.layout.layout_news_footer, null, false)
        footerView.findViewById<TextView>(R.id.tv_more).setOnClickListener {
            ARouter.getInstance().build("/app/main")
                .withString("action", "news")
                .navigation()
        }
        return footerView
    }


    /**
     * Pauses audio and video both here and in onPause below.
     */
    override fun doOnPause() {
        listItemAudioPlayer?.pause()
        GSYVideoManager.onPause()
    }

    override fun onPause() {
        super.onPause()
        listItemAudioPlayer?.pause()
        GSYVideoManager.onPause()
    }

    /**
     * QuoteProvider.destroy stops further quote callbacks before the maps they read are cleared.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        listItemAudioPlayer?.release()
        GSYVideoManager.releaseAllVideos()
        QuoteProvider.getInstance().destroy(this)
        mCategoryMap.clear()
        mCategoryPositionMap.clear()
        mCategories.clear()
        allNewList.clear()
        super.onDestroyView()
    }

}
