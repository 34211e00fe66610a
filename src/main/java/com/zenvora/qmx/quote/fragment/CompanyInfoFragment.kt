/*
 * Shows the company profile of one stock as a vertical list. refreshData takes a Category, stores
 * it and requests company info by its market and stock id. Each response's info is converted into
 * sections that replace the adapter's whole list. initView must already have attached the adapter
 * for results to appear.
 */
package com.zenvora.qmx.quote.fragment

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.utils.isDebugMode
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CompanyInfoAdapter
import kotlinx.android.synthetic.main.fragment_list.*

class CompanyInfoFragment : BaseFragment() {

    private val mAdapter: CompanyInfoAdapter by lazy { CompanyInfoAdapter() }

    private var category: Category? = null

    override fun refreshData(obj: Any?) {
        if (obj is Category) {
            this.category = obj
            loadData(obj)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_list

    override fun initView() {
        rcv_view.layoutManager = LinearLayoutManager(mActivity)
        rcv_view.adapter = mAdapter
    }

    private fun loadData(category: Category?) {
        // A null category or a null field is sent as an empty string.
        RetrofitManager.model.getCompanyInfo(category?.market ?: "", category?.stockID ?: "")
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(onError = {
                    if (isDebugMode()) {
                        // Outside debug mode, errors are dropped and the list keeps its previous
                        // contents.
                        showLongToast(it.message)
                    }
                }, onNext = {
                    mAdapter.setList(it.info.convertToCompanySection())
                })
    }
}
