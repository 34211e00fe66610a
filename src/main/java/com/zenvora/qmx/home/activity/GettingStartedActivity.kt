/*
 * Shows getting-started articles grouped under tabs; the tab names come from one request and each
 * tab's articles from another. onCreate wires the back button, the tab click handler and the list.
 * It then requests the tab names and, without waiting for them, loads the articles for a fixed
 * first tab name. Clicking a tab looks its name up in tabNames by the position the tab view
 * passes, and reloads the list for that name.
 */
package com.zenvora.qmx.home.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.widget.TitleView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.adapter.GettingStartedAdapter
import com.zenvora.qmx.home.widget.CustomTabLayoutView

class GettingStartedActivity : BaseActivity() {
    private val adapter by lazy { GettingStartedAdapter() }
    /**
     * Tab names in server order; a tab's position in the tab view is its index here, which is how
     * a click is mapped back to a name.
     */
    private val tabNames = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_getting_started)
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            finish()
        }
        initTab()
        initRv()
        getTabInfo()
        getInfo("术语解释")
    }

    private fun initTab() {
        findViewById<CustomTabLayoutView>(R.id.tab_layout).setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // obj carries the clicked tab's position as an Int; which is not used.
                getInfo(tabNames[obj as Int])
            }

        })

    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.rv_getting_stared).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_getting_stared).adapter = adapter
    }

    private fun getTabInfo() {
        RetrofitManager.model.getGettingStartedTab()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy(onNext = {
                it.info.forEach { s ->
                    tabNames.add(s)
                }
                findViewById<CustomTabLayoutView>(R.id.tab_layout).setTab(tabNames)
            })
    }

    fun getInfo(tabName: String) {
        val map = hashMapOf<String, String>()
        // The tab name is sent as the value of the key extra.columns in the request map.
        map["extra.columns"] = tabName
        RetrofitManager.model.getGettingStartedInfo(map)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy(onNext = {
                if (it.info.list.size>0){
                    // A non-empty result shows the list and hides the no-content view; an empty
                    // one does the reverse and hides the adapter's old rows rather than clearing
                    // them.
                    findViewById<RecyclerView>(R.id.rv_getting_stared).show()
                    findViewById<LinearLayout>(R.id.fl_no_content).gone()
                    adapter.setList(it.info.list)
                }else{
                    findViewById<RecyclerView>(R.id.rv_getting_stared).gone()
                    findViewById<LinearLayout>(R.id.fl_no_content).show()
                }
            })
    }

}
