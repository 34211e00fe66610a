/*
 * Lets the user pick stocks from their favorites or from keyword search results, then returns the
 * picks to the caller. Picks arrive in the launching intent and are kept in selectsStocks. That
 * list drives the haveSelect flags on the stockBeans rows in the main list, and also backs a
 * horizontal row of picks where tapping a pick removes it. Typing switches the main list between
 * database search results and favorites, whose names are refreshed by a snapshot query. The
 * confirm button returns selectsStocks under CODE_CATEGORY_BACK once the list holds more than one
 * entry.
 */
package com.zenvora.qmx.home.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.common.service.QuerySnapshotHelper
import com.zenvora.common.service.StockService
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.NotesSelectStockBean
import com.zenvora.http.bean.Stock
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.adapter.NotesSelectStockAdapter
import com.zenvora.qmx.home.adapter.NotesSelectedAdapter
import com.zenvora.socket.util.CategoryUtils

import kotlinx.android.synthetic.main.activity_notes_select_stock.*

import java.util.ArrayList

class NotesSelectStockActivity :BaseActivity(){
    /**
     * Rows of the main list; both favorites loading and search loading rebuild it in place, and
     * the adapter receives it through setList.
     */
    private val stockBeans: ArrayList<NotesSelectStockBean> = ArrayList()
    private val curGroupStock = arrayListOf<Category>()
    private val notesSelectStockAdapter : NotesSelectStockAdapter by lazy{
        NotesSelectStockAdapter()
    }
    /**
     * Current picks in order; the same list backs notesSelectedAdapter and is what the confirm
     * button returns.
     */
    private val selectsStocks = arrayListOf<Category>()
    private val notesSelectedAdapter : NotesSelectedAdapter by lazy{
        NotesSelectedAdapter()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStatusBarColor(R.color.white)

        setContentView(R.layout.activity_notes_select_stock)

        // Picks must be read before initView, because building the favorites rows sets haveSelect
        // by matching ids against selectsStocks.
        getSelectStocks()
        initView()

        initRv()
    }

    private fun getSelectStocks() {
        intent.getSerializableExtra("CODE_CATEGORY_SEND").let {
            val categoryArr = (it as ArrayList<Category>)
            for(cate in categoryArr){
                selectsStocks.add(cate)
            }
        }
    }

    private fun initView(){
        iv_back.setOnClickListener { finish() }
        if (StockService.favorStocks.isEmpty()) {//自选股为空
            rv_select_stocks.gone()
            tv_empty.show()
        } else {//自选股不为空
            initSelfSelectData()

            tv_empty.gone()
            rv_select_stocks.show()
        }

        et_search_notes.addTextChangedListener(textWatcher)

        setAffirmBt()
    }

    private fun initRv(){
        rv_select_stocks.layoutManager = LinearLayoutManager(context)
        rv_select_stocks.adapter = notesSelectStockAdapter
        rv_select_stocks.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Idle and dragging update isScrolling; the settling state leaves it as it was.
                when(newState){
                    RecyclerView.SCROLL_STATE_IDLE ->{
                        isScrolling = false
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING ->{
                        isScrolling = true
                    }
                }
            }
        })
        notesSelectStockAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as NotesSelectStockBean
            // A row already picked is not added again, so repeated taps cannot duplicate a pick;
            // the row is still refreshed and the button restyled.
            if(!data.haveSelect){
                data.haveSelect = true
                data.category?.let { selectsStocks.add(it) }
            }
            notesSelectStockAdapter.notifyItemChanged(position)
            // Scrolls the picked row to its last entry, which is where a new pick is appended.
            rv_selected.scrollToPosition(selectsStocks.size -1)
            setAffirmBt()
            notesSelectedAdapter.setList(selectsStocks)
        }


        rv_selected.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        rv_selected.adapter = notesSelectedAdapter

        // With nothing passed in, a blank Category is added so the picked row is never empty; for
        // example, the blank entry plus one tap gives size 2, which passes the size>1 check in
        // setAffirmBt and enables confirm.
        if(selectsStocks.size == 0){
            val category = Category()
            selectsStocks.add(category)
        }
        notesSelectedAdapter.setList(selectsStocks)
        notesSelectedAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as Category
            // remove drops the first equal entry; the matching main-list row is then found by id,
            // and only the first such row is unflagged.
            selectsStocks.remove(data)
            notesSelectedAdapter.setList(selectsStocks)
            for(index in stockBeans){
                if(index.category?.id == data.id){
                    index.haveSelect = false
                    break
                }
            }
            setAffirmBt()
            notesSelectStockAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Styles the confirm button by pick count and registers its click listener again, replacing
     * the previous one on each call.
     */
    private fun setAffirmBt(){
        if(selectsStocks.size>1){
            tv_affirm.setBackgroundResource(R.drawable.shape_red_affirm)
            tv_affirm.setTextColor(Color.parseColor("#FFFFFF"))
        }else{
            tv_affirm.setBackgroundResource(R.drawable.shape_red_affirm_tint)
            tv_affirm.setTextColor(Color.parseColor("#FFE2E3"))
        }

        tv_affirm.setOnClickListener {
            if(selectsStocks.size>1){
                // Writes the picks into the launching intent's extras and returns that same
                // intent; if the intent has no extras, nothing is added.
                intent.extras.also {
                    it?.putSerializable("CODE_CATEGORY_BACK",selectsStocks)
                }.also {
                    it?.let { extras -> intent.putExtras(extras) }
                }
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        StockService.destory()
    }

    /**
     * 用户数据
     */
    private fun initSelfSelectData() {
        stockBeans.clear()

        // Rebuilds the rows from StockService.favorStocks, marking each one whose id is already
        // among the picks.
        for (stock in StockService.favorStocks) {
            val bean = NotesSelectStockBean()
            bean.category = stock

            for(index in selectsStocks){
                if(index.id == bean.category?.id){
                    bean.haveSelect = true
                    break
                }
            }

            curGroupStock.add(stock)
            stockBeans.add(bean)
        }
        // Names are fetched asynchronously; the list is shown now with its stored names and
        // updated when the response arrives.
        querySnapshot()
        notesSelectStockAdapter.setList(stockBeans)
    }

    /**
     * 关键词搜索结果
     */
     private fun loadStockByKeyWord() {
        val keyword:String = et_search_notes.text.toString()
        // An empty keyword, for example after clearing the field, restores the favorites list and
        // its title.
        if (keyword.isNotEmpty()) {
            val stocks: ArrayList<Stock> = StockDaoHelper.getStockByKeyword(keyword)
            tv_title_my_stock.text = "搜索结果"
            stockBeans.clear()
            for (index in stocks.indices ) {
                val bean = NotesSelectStockBean()
                val category = Category()
                // Search rows get a new Category whose id is the raw stockid and whose stockID is
                // extracted from it, so matching against picks is done by id.
                category.stockID = CategoryUtils.extractStockId(stocks[index].stockid)
                category.id = stocks[index].stockid
                category.name = stocks[index].stockname
                bean.category = category
                for(index1 in selectsStocks){
                    if(index1.id == bean.category?.id){
                        bean.haveSelect = true
                        break
                    }
                }
                stockBeans.add(bean)
            }
            notesSelectStockAdapter.setList(stockBeans)
        } else {
            tv_title_my_stock.text = "我的自选"
            initSelfSelectData()
        }
    }
    private val textWatcher:TextWatcherListener by lazy {
        object : TextWatcherListener {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every text change reloads the whole list, running the keyword lookup directly on
                // each keystroke.
                loadStockByKeyWord()
            }
        }
    }


    private fun querySnapshot() {
        val codes = ArrayList<String>()
        stockBeans.forEach {
            it.category?.id?.let {
                codes.add(it)
            }
        }
        // Copies the current rows so that a later rebuild of stockBeans does not change which rows
        // the response updates; the Category objects themselves are shared.
        val beans = ArrayList(stockBeans)
        // Names are looked up in resp.info by category id; ids missing from the response keep
        // their existing name.
        QuerySnapshotHelper.querySnapshot(codes).filterApiError().subscribeBy(onNext = { resp ->
            beans.forEach {
                it.category?.let { category ->
                    resp.info[category.id]?.name?.let { name -> category.name = name }
                }
            }
            notesSelectStockAdapter.notifyDataSetChanged()
        })
    }

}
