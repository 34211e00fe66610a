/*
 * Shows the live lessons of the current course as a list grouped by day, under a header view that
 * shows public live info. On lazy load it sets up the RecyclerView and its header, requests the
 * public info, then either fetches the course's lessons or shows an empty row when DataManager has
 * no course id. Both requests are bound to ON_DESTROY. loadCourse and setEmpty both rebuild the
 * shared newLiveData and pass it to the adapter with setList.
 */
package com.zenvora.qmx.bbx.fragment

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BaseFragment
import com.zenvora.base.utils.isSameDay
import com.zenvora.common.DataManager
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Lesson
import com.zenvora.http.bean.LiveSection
import com.zenvora.http.bean.LiveSectionHeader
import com.zenvora.http.filterApiError
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.bbx.R
import com.zenvora.qmx.bbx.adapter.LivingTabAdapter
import com.zenvora.qmx.bbx.widget.LivingTabHeadView
import kotlinx.android.synthetic.main.fragment_living_tab.*

class LivingTabFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_living_tab
    }

    private val mAdapter: LivingTabAdapter by lazy { LivingTabAdapter() }
    // Flattened header and lesson rows. It is cleared before each rebuild and reused, so the
    // adapter always gets the same list instance.
    private val  newLiveData : ArrayList<LiveSection> by lazy { ArrayList<LiveSection>() }

    private var view_living_head: LivingTabHeadView? = null

    // initRv runs first so the header view and adapter exist before either response is delivered.
    override fun lazyload() {
        initRv()
        setPublicLivingInfo()
        if (DataManager.course?.courseId != null)
            loadCourse(DataManager.course?.courseId)
        else
            setEmpty()
    }

    private fun initRv() {
        val headView = layoutInflater.inflate(R.layout.item_living_tab_head, null, false)
        view_living_head = headView.findViewById(R.id.view_living_head)
        mAdapter.addHeaderView(headView)
        rcv_view.layoutManager = LinearLayoutManager(rcv_view.context, RecyclerView.VERTICAL, false)
        rcv_view.adapter = mAdapter
    }

    private fun setPublicLivingInfo() {
        RetrofitManager.model.getNewLivingCourse("public")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy { resp ->
                view_living_head?.setLivingInfo(resp.info.list)
            }
    }

    private fun loadCourse(id: String?) {
        RetrofitManager.model.get8DayLiveCourse(id)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy { resp ->
                newLiveData.clear()
                // A day header goes before the first lesson of each new day
                resp.info.list.forEachIndexed { index, lesson ->
                    val header = LiveSectionHeader(lesson.startTimestamp, lesson.state)
                    // Example: lessons on Mon, Mon, Tue give the rows header, lesson, lesson,
                    // header, lesson. Each header takes the timestamp and state of the first
                    // lesson of its day.
                    if (index == 0) {
                        newLiveData.add(LiveSection(true, header))
                        newLiveData.add(LiveSection(false, lesson))
                    } else {
                        // The check compares a lesson only with the one before it, so a day that
                        // appears again after another day gets a second header.
                        if (!(resp.info.list[index - 1].startTimestamp.isSameDay(lesson.startTimestamp))) {
                            newLiveData.add(LiveSection(true, header))
                        }
                        newLiveData.add(LiveSection(false, lesson))
                    }
                }
                // An empty lesson list from the server produces no rows, so the placeholder row is
                // shown instead.
                if (newLiveData.size > 0) {
                    mAdapter.setList(newLiveData)
                } else {
                    setEmpty()
                }
            }
    }

    private fun setEmpty() {
        newLiveData.clear()
        // The placeholder is one non-header row whose lesson is flagged isEmpty.
        val lesson = Lesson()
        lesson.isEmpty = true
        newLiveData.add(LiveSection(false, lesson))
        mAdapter.setList(newLiveData)
    }

}
