/*
 * Loads two stock lists together and shows them in two StockPollItemView panels inside a
 * LoadSir-managed content area. onCreate wires the back button, registers the LoadSir wrapper in
 * initView, then calls loadData. A failed load shows the error state, whose retry callback calls
 * loadData again.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.base.widget.TitleView
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.widget.StockPollItemView
import io.reactivex.Observable

class StockPollActivity : BaseActivity() {
    private var loadService: LoadService<*>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_poll)
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener { finish() }
        initView()
        loadData()
    }

    private fun initView() {
        loadService = LoadSir.getDefault()
            .register(findViewById<LinearLayout>(R.id.ll_content)) {
                loadData()
            }
    }

    private fun loadData() {
        // zip emits only once both calls have produced a value. An error from either call goes to
        // onError, so neither panel is filled unless both succeed.
        Observable.zip(
            RetrofitManager.model.jbmxgDatas().filterApiError(), RetrofitManager.model.jsmxgDatas().filterApiError()
        ) { t1, t2 ->
            Pair(t1, t2)
        }.bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy(onError = {
                loadService?.showError()
            }, onNext = {
                loadService?.showSuccess()
                val jbmxgList = it.first.info.list
                val jsmxgList = it.second.info.list
                findViewById<StockPollItemView>(R.id.jsm_view).setData(jsmxgList, "JSMXG")
                findViewById<StockPollItemView>(R.id.jbm_view).setData(jbmxgList, "JBMXG")
            })
    }
}
