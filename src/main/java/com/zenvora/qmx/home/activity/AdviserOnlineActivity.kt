/*
 * Screen for one adviser live room whose id arrives as the int intent extra "data" through ARouter
 * injection. onCreate injects that id first, then requests room info, the newest notice and the
 * remaining note count, and shows the interaction fragment. The top view's tabs switch between the
 * interaction and notice fragments. Server replies are bound to ON_DESTROY and fill state that the
 * fragment and setNotes read. setNotes posts a note with the stocks picked in a selection screen,
 * which come back through onActivityResult, and a LoginEvent on EventBus triggers a refetch of
 * room info and the note count.
 */
package com.zenvora.qmx.home.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.hawk.Hawk
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.FragmentShowHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.NoteContent
import com.zenvora.http.bean.NoteStock
import com.zenvora.qmx.home.AdviserInteractionFragment
import com.zenvora.qmx.home.AdviserNoticeFragment
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.widget.AdviserOnlineTopView
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.currentUser
import com.zenvora.socket.util.CategoryUtils
import com.zenvora.websocket.StompService
import kotlinx.android.synthetic.main.activity_adviser_online.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.zenvora.http.bean.User

/**
 * 投顾在线
 */
class AdviserOnlineActivity : BaseActivity() {

    private var interactionFragment: AdviserInteractionFragment? = null
    private var noticeFragment: AdviserNoticeFragment? = null
    private var showHelper: FragmentShowHelper? = null
    /**
     * Creation time of the newest notice seen earlier for this room, reloaded from Hawk on each
     * notice response.
     */
    var oldTime = 0L
    @JvmField
    var data: Int = -1
    var chatId: Int = 0
    var curType: String? = null
    /**
     * Remaining note count from the server; setNotes lowers it by one after each accepted note.
     */
    var sendTime: Int = 0
    var recordType: String? = null
    var sendTimeData = "day"

    /**
     * Stocks chosen in the selection screen; setNotes sends every entry except the first.
     */
    val selectsStocks = arrayListOf<Category>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adviser_online)
        EventBus.getDefault().register(this)
        // Injection must come before the three requests below, because each of them sends data as
        // the room id.
        ARouter.getInstance().inject(this)
        getTopInfo()
        getNoticeInfo()
        getNoteSendTime()
        initView()
        setFragment(AdviserOnlineTopView.SELECT_INTERACTION)
    }

    private fun initView() {
        showHelper = FragmentShowHelper(R.id.fl_container, supportFragmentManager)
        iv_left.setOnClickListener { finish() }
        view_adviser_online_top.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                setFragment(which)
            }
        })
    }

    private fun setFragment(type: Int) {
        when (type) {
            AdviserOnlineTopView.SELECT_INTERACTION -> {
                // Each fragment is created once, on its first tab switch, and reused after that.
                if (interactionFragment == null) interactionFragment = AdviserInteractionFragment()
                showHelper?.showFragment(interactionFragment!!, "interaction")
            }
            AdviserOnlineTopView.SELECT_NOTICE -> {
                if (noticeFragment == null) noticeFragment = AdviserNoticeFragment()
                showHelper?.showFragment(noticeFragment!!, "notice")
            }
        }

    }

    private fun getTopInfo() {
        RetrofitManager.model.getWordLiveInfo(data).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).subscribeBy {
            view_adviser_online_top.setTopInfo(it.info)
            // A missing chatId falls back to 0 and a missing reSetMod falls back to "day"; the
            // chat notice subscription then uses the resolved chatId.
            chatId = it.info.chatId ?: 0
            curType = it.info.liveState
            sendTimeData = it.info.reSetMod ?: "day"
            interactionFragment?.setCurType()
            interactionFragment?.getChatRecord()
            StompService.registerChatNotice(chatId)
        }
    }

    /**
     * 获取公告信息更新ui
     */
    private fun getNoticeInfo() {

        RetrofitManager.model.getWordLiveNotice(data, 1).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).subscribeBy {
            oldTime = Hawk.get("wordLiveId$data", 0L)
            // Compares the newest notice time with the one saved under a per-room key. For
            // example, a saved 100 and a newest 150 shows the dot and saves 150, so the next open
            // with no newer notice hides it. An empty list leaves both the dot and the saved time
            // unchanged.
            if (it.info.list.size > 0) {
                val newTime = it.info.list[0].createTime
                if (newTime > oldTime) {
                    view_adviser_online_top.showNoticeDot()
                } else {
                    view_adviser_online_top.goneNoticeDot()
                }
                Hawk.put("wordLiveId$data", newTime)
            }
        }
    }

    private fun getNoteSendTime() {
        RetrofitManager.model.getNotesSendTime(data).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).subscribeBy {
            sendTime = it.optInt("info")
        }
    }

    fun setAdviserBottomUi(type: String?) {
        interactionFragment?.getChatRecord()
        interactionFragment?.setTypeText(type)
        interactionFragment?.listItemAudioPlayer?.pause()
    }

    fun setNotes(inputString: String?) {
        val content = NoteContent().apply {
            avatar = User.currentUser?.avatarUrl ?: ""
            content = inputString
            nickname = User.currentUser?.nickname
            wordLiveId = data
            userId = User.currentUser?.userId
            // Index 0 is skipped, so a selection of three categories yields two NoteStock entries,
            // each with its code extracted from the category id.
            selectsStocks.forEachIndexed { index, category ->
                if (index != 0) {
                    val stock = NoteStock()
                    stock.stockName = category.name
                    stock.stockCode = CategoryUtils.extractStockId(category.id)
                    this.stocks.add(stock)
                }
            }
        }
        RetrofitManager.model.setNotes(content).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).subscribeBy(
                onError = { showShortToast("纸条发送失败") }
        ) {
            // Only a ret of "0" counts as success; the success banner is hidden 3000 ms later
            // through successViewGone.
            if (it.optString("ret") == "0") {
                view_success.show()
                sendTime -= 1
                interactionFragment?.dialogFinish()
                handler.postDelayed(successViewGone, 3000)
            } else {
                showShortToast("纸条发送失败")
            }
        }
    }

    /**
     * 隐藏sendSuccessView
     */
    private val successViewGone = Runnable { view_success.gone() }

    /**
     * Runs on the main thread after a login, so the room state and the note count are reloaded for
     * the signed-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent?) {
        getTopInfo()
        getNoteSendTime()
        interactionFragment?.showNotesBt()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode && requestCode == CODE_NOTE) {
            val noteList = data?.extras?.getSerializable(CODE_CATEGORY_BACK) as ArrayList<Category>
            // A result with one entry or none leaves the previous selection in place; a larger
            // list replaces it completely, including its first entry.
            if (noteList.size > 1) {
                selectsStocks.clear()
                noteList.forEachIndexed { index, category ->
                    selectsStocks.add(category)
                }
                interactionFragment?.setNoteStock(selectsStocks)
            }
        }
    }

    override fun onBackPressed() {
        // When the video player uses this press to leave full screen, the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        interactionFragment?.pause()
    }

    override fun onDestroy() {
        // Clears the unread chat count and the chat listener before the fragment releases its own
        // resources.
        StompService.classNotReadMsgCount = 0
        StompService.unRegisterChatListener()
        interactionFragment?.destroy()
        super.onDestroy()
    }
}
