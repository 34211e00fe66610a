/*
 * Shows the chat feed of the hosting AdviserOnlineActivity in a RecyclerView, and lets the user
 * post messages and open a notes dialog. The host's chatId and recordType drive both the paged
 * history request and the filtering of live messages. Live messages from StompService are appended
 * at once when the list is at its bottom; otherwise they wait in a cache behind a counter badge
 * until the user taps the badge or scrolls down. Older pages are loaded when the user scrolls past
 * the top and are inserted above the current items. The host calls getChatRecord to load the feed,
 * and pause and destroy to stop the audio and video players and remove the listener.
 */
package com.zenvora.qmx.home

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.ChatRecord
import com.zenvora.http.bean.Speak
import com.zenvora.http.bean.User
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.qmx.home.activity.AdviserOnlineActivity
import com.zenvora.qmx.home.adapter.ChatContentAdapter
import com.zenvora.qmx.home.dialog.PassingNotesDialog
import com.zenvora.qmx.home.widget.ChatNewMessageView
import com.zenvora.qmx.home.widget.InteractionBottomView
import com.zenvora.qmx.user.getCurrentUser
import com.zenvora.qmx.user.isLogin
import com.zenvora.websocket.StompService

/**
 * The context is cast to AdviserOnlineActivity in several methods, so the fragment only works
 * inside that activity.
 */
class AdviserInteractionFragment : BaseFragment() {
    var listItemAudioPlayer: ListItemAudioPlayer? = null
    private val adapter: ChatContentAdapter by lazy { ChatContentAdapter() }
    /**
     * Holds every record the adapter shows, oldest first, and is passed whole to setList after
     * each change.
     */
    internal val chatRecordList = arrayListOf<ChatRecord>()
    /**
     * Holds live messages that arrived while the user was scrolled up; setNewMessage moves them
     * into chatRecordList and empties this cache.
     */
    private val chatRecordCacheList = arrayListOf<ChatRecord>()
    /**
     * Page 1 is the newest page; each load-more request raises the number by one and a fresh load
     * sets it back to 1.
     */
    private var pageNum = 1
    internal var linearLayoutManager: LinearLayoutManager? = null
    private var dialog: PassingNotesDialog? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_adviser_interaction
    }

    override fun initView() {
        registerNotify()
        initOtherView()
        //初始化rv
        initRv()
    }

    private fun registerNotify() {
        StompService.registerChatListener {
            // The user's own messages are skipped here because addSelfSpeak already appends them
            // after a successful post.
            if (it.userId == User.getCurrentUser()?.userId) {
                return@registerChatListener
            }
            val context = context as AdviserOnlineActivity
            // Since && binds tighter than ||, a message passes when both the filter and the
            // message are "admin", or when the host sets no filter; any other recordType drops
            // every live message.
            if (context.recordType == "admin" && it.type == "admin" || context.recordType == null
            ) {
                val rv = requireView().findViewById<RecyclerView>(R.id.rv_interaction)
                // If the list can still scroll down, the user is reading older messages, so the
                // new one is cached; for example, three arrivals while scrolled up give a badge of
                // 3.
                if (rv.canScrollVertically(1)) {
                    chatRecordCacheList.add(it)
                    val newMessage = requireView().findViewById<ChatNewMessageView>(R.id.view_new_message)
                    newMessage.show()
                    newMessage.setTextNum(chatRecordCacheList.size)

                } else {
                    requireView().findViewById<View>(R.id.view_new_message).gone()
                    chatRecordList.add(it)
                    adapter.setList(chatRecordList)
                    rv.scrollToPosition(chatRecordList.size - 1)
                }
            }
        }
    }

    private fun initOtherView() {
        requireView().findViewById<InteractionBottomView>(R.id.view_class_chat_bottom)
            .setOnItemClick(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    if (which == InteractionBottomView.SPEAK_CONTENT) {
                        speak()
                    }
                }
            })
        requireView().findViewById<ChatNewMessageView>(R.id.view_new_message).setOnClickListener { setNewMessage() }
        // The notes entry starts hidden for guests; showNotesBt can show it later.
        if (User.isLogin()) {
            requireView().findViewById<View>(R.id.ll_passing_notes).show()
        } else {
            requireView().findViewById<View>(R.id.ll_passing_notes).gone()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_passing_notes).setOnClickListener {
            // The dialog is created on the first tap and then reused, so setNoteStock and
            // dialogFinish have no effect before that tap.
            if (dialog == null) {
                dialog = PassingNotesDialog(context)
            }
            dialog?.show()
        }
    }

    private fun initRv() {
        listItemAudioPlayer = ListItemAudioPlayer()
        adapter.setListItemAudioPlayer(listItemAudioPlayer)
        linearLayoutManager = LinearLayoutManager(context)
        // Stacking from the end keeps a short list pinned to the bottom, where the newest message
        // sits.
        linearLayoutManager?.stackFromEnd = true
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_interaction)
        rv.layoutManager = linearLayoutManager
        rv.adapter = adapter
        addRvOnScrollListener(linearLayoutManager)
    }

    private fun addRvOnScrollListener(manager: LinearLayoutManager?) {
        requireView().findViewById<RecyclerView>(R.id.rv_interaction).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // A negative dy means the user is scrolling up; once the top is reached, the
                    // previous page is requested.
                    if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                        //到顶 加载更多
                        getChatRecord(isLoadMore = true)
                    }
                    // Reaching the bottom flushes any cached live messages into the list.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        //到底
                        if (chatRecordList.isNotEmpty()) {
                            setNewMessage()
                        }

                    }
                    //播放中的视频滑出可见区域时释放
                    val firstVisible = manager?.findFirstVisibleItemPosition()
                    val lastVisible = manager?.findLastVisibleItemPosition()
                    // A negative playPosition means no list video is playing. A video with this
                    // tag is released once its row leaves the visible range (for example, playing
                    // at 3 while rows 5 to 12 are visible), unless it is full screen.
                    if (GSYVideoManager.instance().playPosition >= 0) {
                        val playPosition = GSYVideoManager.instance().playPosition
                        val playTag = GSYVideoManager.instance().playTag
                        if (playTag == "tag_list_live_tab" && ((playPosition < (firstVisible ?: 0)) || playPosition > (lastVisible ?: 0))) {
                            if (!GSYVideoManager.isFullState(context)) {
                                GSYVideoManager.releaseAllVideos()
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        )
    }

    private fun setNewMessage() {
        // The cache is copied before it is cleared, so cached messages keep their arrival order at
        // the end of the list.
        chatRecordList.addAll(chatRecordCacheList)
        chatRecordCacheList.clear()
        adapter.setList(chatRecordList)
        requireView().findViewById<RecyclerView>(R.id.rv_interaction)
            .scrollToPosition(chatRecordList.size - 1)
        requireView().findViewById<View>(R.id.view_new_message).gone()
    }

    /**
     * 获取聊天记录，isLoadMore 是否加载更多 (上一页)，不传 新建
     */
    fun getChatRecord(isLoadMore: Boolean = false) {
        if (isLoadMore) {
            pageNum += 1
        } else {
            pageNum = 1
        }
        val context = context as AdviserOnlineActivity
        RetrofitManager.model.getChatRecord(
            id = context.chatId,
            pageNum = pageNum,
            type = context.recordType
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy {
                if (isLoadMore) {
                    if (it.info.list.isNotEmpty()) {
                        // The older page goes in front at index 0. Scrolling to its size with
                        // offset 0 keeps the previously first item at the top: with 20 new items,
                        // that item is now at index 20.
                        chatRecordList.addAll(0, it.info.list)
                        adapter.setList(chatRecordList)
                        linearLayoutManager?.scrollToPositionWithOffset(it.info.list.size, 0)
                    } else {
                        // An empty older page only shows a toast, and pageNum keeps its raised
                        // value.
                        showLongToast("已经到顶啦")
                    }
                } else {
                    // A fresh load replaces the whole list and jumps to the newest item; an empty
                    // result hides the list.
                    if (it.info.list.isNotEmpty()) {
                        chatRecordList.clear()
                        chatRecordList.addAll(it.info.list)
                        adapter.setList(chatRecordList)
                        requireView().findViewById<RecyclerView>(R.id.rv_interaction)
                            .scrollToPosition(it.info.list.size - 1)
                        // The list is shown again half a second after the jump to the end.
                        handler.postDelayed({
                            requireView().findViewById<View>(R.id.rv_interaction).show()
                        }, 500)
                    } else {
                        requireView().findViewById<View>(R.id.rv_interaction).gone()
                    }
                }
            }
    }

    /**
     * 发布课堂发言
     */
    fun speak() {
        val context = context as AdviserOnlineActivity
        val speak = Speak()
        speak.avatarUrl = User.getCurrentUser()?.avatarUrl
        speak.content = requireView().findViewById<InteractionBottomView>(R.id.view_class_chat_bottom).inputString
        speak.nickname = User.getCurrentUser()?.nickname
        speak.roomId = context.chatId
        speak.send = false
        speak.userId = User.getCurrentUser()?.userId
        // The message counts as sent only when ret is "0" and info.code is "200"; any other reply
        // changes nothing.
        RetrofitManager.model.userSpeak(context.chatId, speak)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy {
                val ret = it.optString("ret")
                val code = it.optJSONObject("info")?.optString("code")
                if (ret == "0" && code == "200") {
                    showShortToast("发言成功")
                    // The text appended is the value read from the input before the request was
                    // sent.
                    addSelfSpeak(speak.content)
                }
            }
    }

    /**
     * 发言成功后直接在本地列表追加自己的发言
     */
    private fun addSelfSpeak(content: String?) {
        // Builds a local text record stamped with the current time and typed "user", so it appears
        // without another request.
        val record = ChatRecord()
        record.content = content
        record.contentType = "text"
        record.timestamp = System.currentTimeMillis()
        record.userId = User.getCurrentUser()?.userId
        record.nickname = User.getCurrentUser()?.nickname
        record.type = "user"
        chatRecordList.add(record)
        adapter.setList(chatRecordList)
        requireView().findViewById<RecyclerView>(R.id.rv_interaction)
            .scrollToPosition(chatRecordList.size - 1)
    }

    fun setCurType() {
        requireView().findViewById<InteractionBottomView>(R.id.view_class_chat_bottom).setCurType()
    }

    fun showNotesBt() {
        requireView().findViewById<View>(R.id.ll_passing_notes).show()
    }

    fun setTypeText(text: String?) {
        requireView().findViewById<InteractionBottomView>(R.id.view_class_chat_bottom).setTypeText(text)
    }

    fun setNoteStock(selectsStocks: ArrayList<Category>) {
        dialog?.setNoteStockString(selectsStocks)
    }

    /**
     * Pauses both the list audio player and the video manager, for example when the host leaves
     * the foreground.
     */
    fun pause() {
        listItemAudioPlayer?.pause()
        GSYVideoManager.onPause()
    }

    fun dialogFinish() {
        dialog?.finishSelf()
    }

    /**
     * destroy is not a lifecycle callback, so the host must call it. It resets the unread class
     * message count, removes the chat listener and releases both players.
     */
    fun destroy() {
        //未读课堂信息数清零
        StompService.classNotReadMsgCount = 0
        StompService.unRegisterChatListener()
        listItemAudioPlayer?.release()
        GSYVideoManager.releaseAllVideos()
    }

}
