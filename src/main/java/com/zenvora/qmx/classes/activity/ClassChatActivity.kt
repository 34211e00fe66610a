/*
 * Shows a class chat room. On creation it injects roomId, subscribes to STOMP chat messages, sets
 * up the list, and loads class info and the first page of history. An incoming message is appended
 * at once when the list sits at its bottom. Otherwise it is queued with an unread badge until the
 * user scrolls down or taps the badge. Scrolling to the top prepends older pages. A playing list
 * video is released when its row scrolls off screen, and audio and video are paused or released
 * with the activity lifecycle.
 */
package com.zenvora.qmx.classes.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showClassChatToast
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.widget.TitleView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.ChatRecord
import com.zenvora.http.bean.Speak
import com.zenvora.http.bean.User
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.qmx.classes.R
import com.zenvora.qmx.classes.adapter.ClassChatRecordAdapter
import com.zenvora.qmx.user.getCurrentUser
import com.zenvora.websocket.StompService
import kotlinx.android.synthetic.main.activity_class_chat.*

class ClassChatActivity : BaseActivity() {

    //由 ClassChatActivity$$ARouter$$Autowired 从 Intent 注入
    @JvmField
    var roomId = -1

    // The one list handed to the adapter; each update mutates it and passes the same instance to
    // setList again.
    private val chatRecordList: ArrayList<ChatRecord> = ArrayList()
    // Messages that arrived while the user was scrolled away from the bottom; setNewMessage moves
    // them into chatRecordList.
    private val chatRecordCacheList = ArrayList<ChatRecord>()
    private var adapter: ClassChatRecordAdapter? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    var listItemAudioPlayer: ListItemAudioPlayer? = null
    // Highest history page loaded so far. A fresh load resets it to 1, and it advances only when
    // an older page returns rows.
    private var pageNum = 1
    // Blocks a second load-more request while one is in flight; doFinally clears it.
    private var isLoadingMore = false
    // Filters live messages and is sent as the history type. When it is null, every non-notice
    // message is shown; when it is "admin", only "admin" messages are shown; any other value drops
    // all live messages.
    var curType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_chat)
        // Must run before registerNotify, which passes roomId to registerChatNotice; otherwise the
        // room would still be -1.
        ARouter.getInstance().inject(this)
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener { finish() }
        registerNotify()
        initRv()
        getMyClass()
        getChatRecord()
    }

    private fun initRv() {
        adapter = ClassChatRecordAdapter()
        listItemAudioPlayer = ListItemAudioPlayer()
        adapter?.setListItemAudioPlayer(listItemAudioPlayer)
        linearLayoutManager = LinearLayoutManager(this)
        // Anchors a short chat list to the bottom of the screen.
        linearLayoutManager?.stackFromEnd = true
        rv_chat.layoutManager = linearLayoutManager
        rv_chat.adapter = adapter
        addRvOnScrollListener(linearLayoutManager)
    }

    private fun addRvOnScrollListener(layoutManager: LinearLayoutManager?) {
        rv_chat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolling up with no room left above loads an older page; repeated scroll
                // callbacks are absorbed by the isLoadingMore guard.
                if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                    getChatRecord(true)//顶部
                }
                // Reaching the bottom flushes queued unread messages into the list.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {//底部
                    if (chatRecordCacheList.isNotEmpty()) {
                        setNewMessage()
                    }
                }
                // Null positions are treated as 0 in the range check below.
                val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition()
                //大于等于0说明有播放
                if (GSYVideoManager.instance().playPosition >= 0) {
                    //当前播放的位置
                    val position = GSYVideoManager.instance().playPosition
                    //对应的播放列表TAG
                    if (GSYVideoManager.instance().playTag ==
                        "tag_list_live_tab" &&
                        (position < (firstVisibleItemPosition ?: 0) || position > (lastVisibleItemPosition
                            ?: 0))
                    ) {
                        //如果滑出去了上面和下面
                        //是否全屏
                        if (GSYVideoManager.isFullState(this@ClassChatActivity)) {
                            // In fullscreen the video keeps playing even though its row has left
                            // the screen.
                            return
                        }
                        // Reached when playPosition lies outside the visible range, e.g. position
                        // 3 while rows 10..20 are visible; the redraw resets the row views.
                        GSYVideoManager.releaseAllVideos()
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }


    private fun registerNotify() {
        StompService.registerChatListener {
            // Notice messages only switch the speak state ("n" forbids, "y" allows; other content
            // is ignored) and never enter the list.
            if (it.contentType == "notice") {
                if (it.content == "n") {
                    view_class_chat_bottom.forbidTalkType()
                    showClassChatToast("已经开始班会，暂不可发言")
                } else if (it.content == "y") {
                    view_class_chat_bottom.talkType()
                    showClassChatToast("班会结束，可自由发言")

                }
            } else {
                if (curType == "admin" && it.type == "admin") {//学管私信
                } else if (curType == null) {//普通消息

                } else {
                    return@registerChatListener
                }
                // True means the list is not at the bottom, so the message is queued rather than
                // jerking the user's view down.
                if (rv_chat.canScrollVertically(1)) {
                    //不在底部时，先缓存为未读消息
                    chatRecordCacheList.add(it)
                    view_new_message.show()
                    // The badge shows the queue size, e.g. 3 after three messages arrive while
                    // scrolled up.
                    view_new_message.setTextNum(chatRecordCacheList.size)
                } else {
                    view_new_message.gone()
                    chatRecordList.add(it)
                    adapter?.setList(chatRecordList)
                    rv_chat.scrollToPosition(chatRecordList.size - 1)
                }
            }
        }
        // Called after the listener above is in place.
        StompService.registerChatNotice(roomId)
        view_new_message.setOnClickListener {
            //点击新消息
            setNewMessage()
        }
    }

    private fun setNewMessage() {
        // Queued messages are appended in arrival order, and clearing the queue restarts the badge
        // count from zero.
        chatRecordList.addAll(chatRecordCacheList)
        chatRecordCacheList.clear()
        adapter?.setList(chatRecordList)
        rv_chat.scrollToPosition(chatRecordList.size - 1)
        view_new_message.gone()
    }

    private fun getMyClass() {
        RetrofitManager.model.getClassShowInfo(User.getCurrentUser()?.groupId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy { info ->
                view_class_chat_detail.setInfo(info.info)
                // Only these three level keys load a study plan, using the first scheduler id; a
                // null or empty id list skips it.
                when (User.getCurrentUser()?.userLevel_2?.levelKey) {
                    "profession", "experience", "standard" -> {
                        info.info.schedulerIds?.firstOrNull()?.let {
                            getStudyPlan(it)
                        }
                    }
                }
                // Uses the same "n"/"y" scheme as notice messages; any other value leaves the
                // input bar unchanged.
                if (info.info.speakState == "n") {
                    view_class_chat_bottom.forbidTalkType()
                } else if (info.info.speakState == "y") {
                    view_class_chat_bottom.talkType()
                }
            }
    }

    private fun getStudyPlan(id: Int) {
        RetrofitManager.model.getNewStudyPlan(id)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy { info ->
                if (info.info.list.size > 0) {
                    view_class_chat_detail?.showNewTaskInfo(info.info.list)
                }
            }
    }


    fun speak() {
        val speak = Speak()
        speak.avatarUrl = User.getCurrentUser()?.avatarUrl
        speak.content = view_class_chat_bottom.inputString
        speak.nickname = User.getCurrentUser()?.nickname
        speak.roomId = roomId
        speak.send = false
        speak.userId = User.getCurrentUser()?.userId
        // A toast appears only when ret is "0" and info.code is "200"; any other response is
        // silent.
        RetrofitManager.model.userSpeak(roomId, speak)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy { info ->
                val ret = info.optString("ret")
                val code = info.optJSONObject("info")?.optString("code")
                if (ret == "0" && code == "200") {
                    showShortToast("发言成功")
                }
            }
    }

    // With false, this reloads page 1 and replaces the list; with true, it fetches pageNum + 1 and
    // prepends it.
    fun getChatRecord(isLoadMore: Boolean = false) {
        if (isLoadMore) {
            // Only one older page is requested at a time. The page advances once its data arrives.
            if (isLoadingMore) return
            isLoadingMore = true
        } else {
            pageNum = 1
        }
        // E.g. with pages 1 and 2 loaded, pageNum is 2 and load-more asks for 3; if page 3 is
        // empty, pageNum stays 2, so the next top scroll asks for 3 again.
        val page = if (isLoadMore) pageNum + 1 else pageNum
        RetrofitManager.model.getChatRecord(roomId, page, type = curType)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .doFinally { if (isLoadMore) isLoadingMore = false }
            .subscribeBy { info ->
                if (isLoadMore) {
                    if (info.info.list.size > 0) {
                        pageNum = page
                        // Older rows go in at index 0 so they sit above the current ones.
                        chatRecordList.addAll(0, info.info.list)
                        adapter?.setList(chatRecordList)
                        // Puts the previously first row at the top so the view does not jump; e.g.
                        // after 20 older rows are prepended, row 20 is the old first message.
                        linearLayoutManager?.scrollToPositionWithOffset(info.info.list.size, 0)
                    } else {
                        showLongToast("已经到顶啦")
                    }
                } else {
                    if (info.info.list.size > 0) {
                        // An empty first page leaves the current list untouched, and rv_chat.show
                        // is reached only on this path.
                        chatRecordList.clear()
                        chatRecordList.addAll(info.info.list)
                        adapter?.setList(chatRecordList)
                        rv_chat.scrollToPosition(info.info.list.size - 1)
                        // rv_chat is shown 500 ms after the scroll to the last row is requested.
                        handler.postDelayed({
                            rv_chat.show()
                        }, 500)
                    }
                }
            }
    }

    fun getClassNotice() {
        RetrofitManager.model.getClassNotice(User.getCurrentUser()?.groupId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy { info ->
                val json = info.optJSONObject("info")
                val content = json.optString("content")
                val timeStamp = json.optLong("timestamp")
                view_class_chat_detail?.setNoticeInfo(content, timeStamp)
            }
    }

    fun setTypeText(text: String?) {
        view_class_chat_bottom.setTypeText(text)
    }

    override fun onBackPressed() {
        // The input popup is dismissed before any other back handling.
        view_class_chat_bottom.dismissPopWindow()
        // If the video is leaving fullscreen, that consumes the back press and the activity stays
        // open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        listItemAudioPlayer?.pause()
        GSYVideoManager.onPause()
    }

    override fun onDestroy() {
        // Resets the unread count kept on StompService, then unregisters the listener so it stops
        // touching this activity's views.
        StompService.classNotReadMsgCount = 0
        StompService.unRegisterChatListener()
        listItemAudioPlayer?.release()
        GSYVideoManager.releaseAllVideos()
        super.onDestroy()
    }


}
