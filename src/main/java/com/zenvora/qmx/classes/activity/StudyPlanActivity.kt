/*
 * Shows a study plan as a horizontal strip of themes above a vertical list of tasks for the
 * selected theme. onCreate reads planId from the intent, wires both lists and fetches the themes.
 * The theme response preselects the first theme, loads its tasks and only then enables theme
 * clicks. Clicking an unlocked theme moves the selection, scrolls the strip to it and reloads the
 * task list. The list audio player and the shared video manager are paused in onPause and released
 * in onDestroy, and a scroll listener stops list video once its row leaves the screen.
 */
package com.zenvora.qmx.classes.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.BaseActivity
import com.zenvora.common.widget.CenterLayoutManager
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.PlanThemeInfo
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.qmx.classes.R
import com.zenvora.qmx.classes.adapter.PlanListAdapter
import com.zenvora.qmx.classes.adapter.PlanThemeAdapter
import kotlinx.android.synthetic.main.activity_study_plan.*

class StudyPlanActivity : BaseActivity() {

    // @JvmField exposes planId as a plain field that the autowired class writes from the "planId"
    // extra; -1 stays when the extra is absent.
    @JvmField
    var planId = -1

    private var planThemeAdapter: PlanThemeAdapter? = null
    private var centerLayoutManager: CenterLayoutManager? = null

    var planListAdapter: PlanListAdapter? = null

    // Replaced by the fetched theme list; click positions index into it and selection flags are
    // written on its items.
    private var planThemeList: ArrayList<PlanThemeInfo> = ArrayList()

    // Handed to planListAdapter in onCreate, so pausing or releasing it here affects playback in
    // the task rows.
    private var listItemAudioPlayer: ListItemAudioPlayer? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_plan)
        // Injection must come before getPlanThemeInfo at the end of onCreate, which sends planId
        // in the request.
        ARouter.getInstance().inject(this)
        title_view.setOnBackClickListener {
            finish()
        }

        planThemeAdapter = PlanThemeAdapter()
        centerLayoutManager=CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rv_plan_theme.layoutManager = centerLayoutManager
        rv_plan_theme.adapter = planThemeAdapter

        planListAdapter=PlanListAdapter()
        listItemAudioPlayer=ListItemAudioPlayer()
        planListAdapter?.setListItemAudioPlayer(listItemAudioPlayer)
        val linearLayoutManager=LinearLayoutManager(this)
        rv_plan_content.layoutManager = linearLayoutManager
        rv_plan_content.adapter = planListAdapter

        addRvOnScrollListener(linearLayoutManager)

        getPlanThemeInfo()
    }

    // Example: rows 3 to 7 visible and the "tag_list_live_tab" video at position 9 means it is off
    // screen, so all videos are released unless playback is full screen.
    private fun addRvOnScrollListener(linearLayoutManager: LinearLayoutManager) {
        rv_plan_content.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                val findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
                // Only a non-negative play position is compared with the visible range.
                if (GSYVideoManager.instance().playPosition >= 0) {
                    //当前播放的位置
                    val position = GSYVideoManager.instance().playPosition
                    //对应的播放列表TAG
                    if (GSYVideoManager.instance().playTag == "tag_list_live_tab" && (position < findFirstVisibleItemPosition
                            || position > findLastVisibleItemPosition)
                    ) {
                        //如果滑出去了上面和下面
                        //是否旋转了屏幕
                        if (GSYVideoManager.isFullState(this@StudyPlanActivity)) {
                            // Full-screen playback keeps running even when its row has scrolled
                            // away.
                            return
                        }
                        GSYVideoManager.releaseAllVideos()
                        // Rebinds every row after the release so the list reflects the stopped
                        // player.
                        planListAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    // Fetches the themes for planId; the request is bound to this activity until ON_DESTROY and
    // API errors are filtered before the adapter gets the list.
    private fun getPlanThemeInfo() {
        RetrofitManager.model.getPlanThemeInfo(planId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                planThemeAdapter?.setList(it.info.list)

                planThemeList=it.info.list
                // The first theme, when there is one, is preselected and its tasks are loaded. The click listener is
                // attached only after planThemeList holds the fetched list, so click positions
                // index the list the adapter was given.
                if (planThemeList.isNotEmpty()) {
                    planThemeList[0].isSelect=true

                    getPlanTaskInfo(planThemeList[0].id)
                }

                setThemeAdapterClick()
            }
    }

    private fun setThemeAdapterClick(){
        // A click on a locked theme does nothing.
        planThemeAdapter?.setOnItemClickListener { adapter, view, position ->
            if(!planThemeList[position].isLock()){
                val listSize = planThemeList.size
                if (listSize > 0) {
                    for (i in 0 until listSize) {
                        // Leaves exactly one theme selected; with 4 themes and position 2 the
                        // flags become false, false, true, false.
                        planThemeList[i].isSelect = i == position
                    }
                }
                planThemeAdapter?.notifyDataSetChanged()

                rv_plan_theme.smoothScrollToPosition(position)
                // Issues a second scroll through centerLayoutManager directly, passing a new empty
                // RecyclerView.State.
                centerLayoutManager?.smoothScrollToPosition(rv_plan_theme,RecyclerView.State(),position)

                getPlanTaskInfo(planThemeList[position].id)
            }
        }
    }

    // Replaces the task list with the tasks of the given theme id, under the same lifetime binding
    // and error filtering as the theme request.
    private fun getPlanTaskInfo(taskId:String?) {
        RetrofitManager.model.getPlanTaskInfo(taskId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                planListAdapter?.setList(it.info.list)
            }
    }

    override fun onBackPressed() {
        // When the video manager returns from a full-screen window, back stops there and the
        // activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Pauses both players when the screen is hidden; onDestroy releases them.
        listItemAudioPlayer?.pause()
        GSYVideoManager.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        listItemAudioPlayer?.release()
        //释放所有
        GSYVideoManager.releaseAllVideos()
    }
}
