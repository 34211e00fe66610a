/*
 * Runs the data side of a live-room screen. It fetches goods, chat history and the newest bulletin
 * through LiveWebservice, sends the user's own messages, and turns incoming ChatRecord items into
 * ChatRecordData rows or state updates. Every request is bound to this ViewModel until ON_DESTROY,
 * and results go out with postValue. createChatRecordData is the central router: text and action
 * records become list rows, while bulletin records only update state LiveData (treasure box,
 * viewer count, stock bulletin, lottery, likes) and yield null. Rows from history, own speech and
 * live parsing are all appended to mAllChatRecord, and two id lists filter echoes and repeats.
 */
package com.dornevan.live.living

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.EncodeUtils
import com.google.gson.Gson
import com.dornevan.live.LiveTools
import com.dornevan.live.living.LiveLivingConstants.VIEW_TYPE_BUY
import com.dornevan.live.living.LiveLivingConstants.VIEW_TYPE_CHAT_RECORD
import com.dornevan.live.living.LiveLivingConstants.VIEW_TYPE_FIRST_TIPS
import com.dornevan.live.living.LiveLivingConstants.VIEW_TYPE_LIVE_CONSULT
import com.dornevan.live.living.LiveLivingConstants.VIEW_TYPE_RUSH_TO_BUY
import com.dornevan.live.webservice.LiveWebservice
import com.zenvora.common.BuryService
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.ChatRecord
import com.zenvora.http.bean.CoursesLotteriesData
import com.zenvora.http.bean.LessonGoods
import com.zenvora.http.bean.Speak
import com.zenvora.http.bean.User
import com.zenvora.qmx.user.getCurrentUser

import io.reactivex.Observable

import org.json.JSONObject

class LiveLivingViewModel : ViewModel() {
    /**
     * Starts as an empty list, so observers get a non-null value before the first fetch completes.
     */
    private val mGoodsDataLiveData = MutableLiveData<List<LessonGoods>>(emptyList())
    val goodsDataLiveData: LiveData<List<LessonGoods>> get() = mGoodsDataLiveData
    /**
     * Holds the same list object that getLessonGoods last posted.
     */
    private var goodsData: List<LessonGoods>? = null

    private val mBulletinNewest = MutableLiveData<BulletinNewestStockLiveData>()
    val bulletinNewest: LiveData<BulletinNewestStockLiveData> get() = mBulletinNewest

    /**
     * Viewer count, written only by "bulletin/uv" records.
     */
    private val mSeeNumberLD = MutableLiveData<Long>()
    val seeNumberLD: LiveData<Long> get() = mSeeNumberLD

    /**
     * Like count, written only through setNewLikeCount, which never lowers it.
     */
    private val mLikeNumberLD = MutableLiveData<Long>()
    val likeNumberLD: LiveData<Long> get() = mLikeNumberLD

    /**
     * true or false from the treasure-box on and off bulletins.
     */
    private val mTreasureBoxOpen = MutableLiveData<Boolean>()
    val treasureBoxOpen: LiveData<Boolean> get() = mTreasureBoxOpen

    private val mLotteryOpen = MutableLiveData<LotteryOpenLiveData>()
    val lotteryOpen: LiveData<LotteryOpenLiveData> get() = mLotteryOpen

    /**
     * Pair of (won, lottery id), posted only when a result record carries an id and a result of
     * "win" or "lose".
     */
    private val mLotteryResult = MutableLiveData<Pair<Boolean, Long>>()
    val lotteryResult: LiveData<Pair<Boolean, Long>> get() = mLotteryResult

    /**
     * The history list posted once per getHistoryChatRecord call; it always ends with the welcome
     * row.
     */
    private val mHistoryChatRecordLiveData = MutableLiveData<List<ChatRecordData>>()
    val historyChatRecordLiveData: LiveData<List<ChatRecordData>> get() = mHistoryChatRecordLiveData

    /**
     * Every row produced by history, own speech and parsingContentChatRecordData, in arrival
     * order. The getter exposes the live list, so readers see later additions too.
     */
    private val mAllChatRecord = mutableListOf<ChatRecordData>()
    val allChatRecord: List<ChatRecordData> get() = mAllChatRecord

    private val mLivingSpeakLiveData = MutableLiveData<LivingSpeakLiveData>()
    val livingSpeakLiveData: LiveData<LivingSpeakLiveData> get() = mLivingSpeakLiveData

    /**
     * Carries one new row for the user's own message after a successful send.
     */
    private val mLivingChatRecordLiveData = MutableLiveData<ChatRecordData>()
    val livingChatRecordLiveData: LiveData<ChatRecordData> get() = mLivingChatRecordLiveData

    /**
     * Room-entry notices go here instead of into the chat rows, with view type -1 and empty
     * content.
     */
    private val mUserInRoomLiveData = MutableLiveData<ChatRecordData>()
    val userInRoomLiveData: LiveData<ChatRecordData> get() = mUserInRoomLiveData

    /**
     * Record ids the server returned for the user's own messages; createChatRecordData drops any
     * record with one of these ids, so the server's echo of a sent message is not shown twice.
     */
    private val mSelfSpeakIds = arrayListOf<Int>()
    /**
     * Ids already handled by parsingContentChatRecordData, newest first at index 0, used to skip
     * repeated records.
     */
    private val mLast3SpeakIds = ArrayList<Int>(16)

    /**
     * zip waits for both the button config and the goods list, then pairs them. Each goods item
     * gets the config keyed by its productId as a string, falling back to "default". For example,
     * productId 42 uses info["42"] if present, otherwise info["default"]. If the config has no
     * "info" object, nothing is posted.
     */
    fun getLessonGoods(lessonId: String) {
        Observable.zip(LiveWebservice.getConfigs("live-marketing-buttons", "home"), LiveWebservice.queryLessonGoods(lessonId), { t1, t2 ->
            t1 to t2
        }).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy(onNext = {
                val config = it.first.optJSONObject("info") ?: return@subscribeBy
                val list = it.second.info.list
                list.forEach { goods ->
                    val defaultData = config.optJSONObject("default")
                    val buttonsData = if (goods.productId == null) {
                        defaultData
                    } else {
                        config.optJSONObject(goods.productId.toString()) ?: defaultData
                    }
                    // Goods with no matching or default button config keep newUrl unset.
                    if (buttonsData != null) {
                        if (goods.url.isNullOrEmpty()) {
                            // 商品没有链接时，通过商品详情获取营销页地址
                            val id = goods.productId ?: defaultData?.optJSONObject("buttons")?.optJSONObject("data")?.optInt("productId")
                            // If both productId and the default buttons.data.productId are
                            // missing, an empty id is sent. This request finishes later and writes
                            // newUrl onto the same goods object, usually after the list below has
                            // already been posted.
                            getProductDetail(id?.toString() ?: "", goods, buttonsData)
                        } else {
                            // Both the target url and the button JSON are URL-encoded, so they
                            // travel as single query parameters.
                            goods.newUrl = "app://o.live.example/h5?target=${EncodeUtils.urlEncode(goods.url)}&scene=bottom-buttons&data=${EncodeUtils.urlEncode(buttonsData.toString())}"
                        }
                    }
                }
                goodsData = list
                mGoodsDataLiveData.postValue(list)
            })
    }

    /**
     * Only a successful response sets newUrl, preferring appMarketingUrl over marketingUrl.
     * Nothing is posted afterwards, so observers see the new url only when they next read the
     * goods objects.
     */
    private fun getProductDetail(productId: String, goods: LessonGoods, buttons: JSONObject) {
        LiveWebservice.getProductDetail(productId).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                val product = it.info
                goods.newUrl = "app://o.live.example/h5?target=${EncodeUtils.urlEncode(product.appMarketingUrl ?: product.marketingUrl)}&scene=bottom-buttons&data=${EncodeUtils.urlEncode(buttons.toString())}"
            })
    }

    /**
     * Records that convert to null are dropped: bulletins, own echoes and incomplete entries. The
     * welcome row is then appended last. On error, only the welcome row is posted, and it is not
     * added to mAllChatRecord.
     */
    fun getHistoryChatRecord(roomId: Int) {
        LiveWebservice.getChatRecord(roomId).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                val records = it.info.list.mapNotNull { record ->
                    createChatRecordData(record)
                }.toMutableList()
                records.add(createWelcomeRecord())
                mAllChatRecord.addAll(records)
                mHistoryChatRecordLiveData.postValue(records)
            }, onError = {
                mHistoryChatRecordLiveData.postValue(listOf(createWelcomeRecord()))
            })
    }

    fun getBulletinNewest(roomId: Int) {
        LiveWebservice.getBulletinNewest(roomId).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                // 获取失败时不做处理
            }, onNext = {
                val newest = it.info
                if (newest != null) {
                    val content = newest.content
                    // Malformed or non-matching content becomes null through runCatching, and no
                    // bulletin is posted.
                    val stockInfo = runCatching {
                        Gson().fromJson(content, BulletinNewestStockData::class.java)
                    }.getOrNull()
                    if (stockInfo != null) {
                        mBulletinNewest.postValue(BulletinNewestStockLiveData(true, stockInfo))
                    }
                }
            })
    }

    /**
     * Only the Speck type rejects empty content, and it does so locally before any request. Other
     * types are sent even when content is empty.
     */
    fun speak(speakType: LivingSpeakType, roomId: Int, content: String) {
        if (speakType == LivingSpeakType.Speck && content.isEmpty()) {
            mLivingSpeakLiveData.postValue(LivingSpeakLiveData(false, "不能发送空白消息"))
            return
        }
        // Each field reads the current user separately; with no user, avatar, nickname and userId
        // stay null.
        val speak = Speak().also {
            it.avatarUrl = User.getCurrentUser()?.avatarUrl
            it.content = content
            it.nickname = User.getCurrentUser()?.nickname
            it.roomId = roomId
            it.send = false
            it.userId = User.getCurrentUser()?.userId
        }
        // The event is recorded before the request, so it is logged even when sending fails.
        BuryService.bury("live_speak", speak)
        LiveWebservice.livingUserSpeak(roomId, speak)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy(
                onError = {
                    mLivingSpeakLiveData.postValue(LivingSpeakLiveData(false, "发送失败，请稍后再试"))
                },
                onNext = { data ->
                    if (data.ret == "0") {
                        // Only ret "0" counts as success; any other ret, or a stream error, posts
                        // a failure message instead.
                        mLivingSpeakLiveData.postValue(LivingSpeakLiveData(true, "发表评论成功"))
                        val info = data.info
                        // With no server record, a local row without recordId is built. Otherwise,
                        // the server record is converted while its id is not yet in mSelfSpeakIds,
                        // so this conversion goes through.
                        val chatRecordData = if (info == null) {
                            createSelfSpeak(content)
                        } else {
                            createChatRecordData(info)
                        }
                        chatRecordData?.let { chatRecord ->
                            info?.recordId?.let { mSelfSpeakIds.add(it) }
                            mAllChatRecord.add(chatRecord)
                            mLivingChatRecordLiveData.postValue(chatRecord)
                        }
                    } else {
                        mLivingSpeakLiveData.postValue(LivingSpeakLiveData(false, "发表评论失败，请稍后再试"))
                    }
                })
    }

    /**
     * Records without a recordId are never treated as repeats. Bulletin and live-enter records
     * convert to null, so their ids are never stored, and a repeated bulletin applies its state
     * change again.
     */
    fun parsingContentChatRecordData(chatRecord: ChatRecord): ChatRecordData? {
        // 已解析过的记录不再重复处理
        chatRecord.recordId?.let {
            if (mLast3SpeakIds.contains(it)) {
                return null
            }
        }
        // Only a non-null row is added to mAllChatRecord and has its id pushed to the front of
        // mLast3SpeakIds.
        return createChatRecordData(chatRecord)?.also {
            mAllChatRecord.add(it)
            it.chatRecord.recordId?.let { id ->
                mLast3SpeakIds.add(0, id)
            }
        }
    }

    fun setNewLikeCount(newLikeCount: Long) {
        // Compares against the current value, treating unset as 0. For example, with 120 shown,
        // 118 is ignored and 130 is posted.
        if (newLikeCount > (mLikeNumberLD.value ?: 0L)) {
            mLikeNumberLD.postValue(newLikeCount)
        }
    }

    /**
     * Returns a row for displayable text and action records. For bulletins, and for every rejected
     * case, it returns null, with any effect delivered through the state LiveData instead.
     */
    private fun createChatRecordData(chatRecord: ChatRecord): ChatRecordData? {
        if (mSelfSpeakIds.contains(chatRecord.recordId)) {
            // 屏蔽服务器下发的自己发送的聊天数据
            return null
        }
        // Text records need both a nickname and content; otherwise they fall through to null.
        if (chatRecord.contentType == "text") {
            val nickname = chatRecord.nickname
            val content = chatRecord.content
            if (!nickname.isNullOrEmpty() && !content.isNullOrEmpty()) {
                return ChatRecordData(
                    VIEW_TYPE_CHAT_RECORD,
                    chatRecord.badge,
                    LiveTools.convertShowNickName(nickname, chatRecord.type, chatRecord.userId),
                    content,
                    chatRecord
                )
            }
        } else if ("bulletin" == chatRecord.speakType) {
            // Every bulletin branch returns null through the final return; the branches only post
            // state.
            when (chatRecord.contentType) {
                "bulletin/treasure-box-on" -> {
                    mTreasureBoxOpen.postValue(true)
                }
                "bulletin/treasure-box-off" -> {
                    mTreasureBoxOpen.postValue(false)
                }
                "bulletin/uv" -> {
                    val content = chatRecord.content
                    if (content != null) {
                        val json = runCatching { JSONObject(content) }.getOrNull()
                        json?.let {
                            // optLong yields -1 when "uv" is missing or not numeric, and -1 is
                            // treated as "no value". For example, {"uv":350} posts 350.
                            val uv = it.optLong("uv", -1)
                            if (uv != -1L) {
                                mSeeNumberLD.postValue(uv)
                            }
                        }
                    }
                }
                "bulletin/stock-diagnosis" -> {
                    val content = chatRecord.content
                    val stockData = runCatching {
                        Gson().fromJson<BulletinNewestStockData>(content, BulletinNewestStockData::class.java)
                    }.getOrNull()
                    if (stockData != null) {
                        mBulletinNewest.postValue(BulletinNewestStockLiveData(true, stockData))
                    }
                }
                "bulletin/stock-diagnosis-clear" -> {
                    // Clearing posts visible false with no stock data.
                    mBulletinNewest.postValue(BulletinNewestStockLiveData(false, null))
                }
                "bulletin/lottery-box-on" -> {
                    val content = chatRecord.content
                    val data = runCatching {
                        Gson().fromJson<CoursesLotteriesData>(content, CoursesLotteriesData::class.java)
                    }.getOrNull()
                    if (data != null) {
                        // The lottery id for the open state comes from the parsed data's own id.
                        mLotteryOpen.postValue(LotteryOpenLiveData(true, data.id, data))
                    }
                }
                "bulletin/lottery-box-off" -> {
                    val content = chatRecord.content
                    if (content != null) {
                        val json = runCatching { JSONObject(content) }.getOrNull()
                        json?.let {
                            // Closing needs a numeric id; without one, nothing is posted.
                            val id = it.optLong("id", -1)
                            if (id != -1L) {
                                mLotteryOpen.postValue(LotteryOpenLiveData(false, id))
                            }
                        }
                    }
                }
                "bulletin/lottery-result" -> {
                    val content = chatRecord.content
                    if (content != null) {
                        runCatching { JSONObject(content) }.getOrNull()?.let {
                            // Results other than "win" and "lose" are ignored even when an id is
                            // present.
                            val result = it.optString("result")
                            val id = it.optLong("id", -1)
                            if (id != -1L) {
                                if ("win" == result) {
                                    mLotteryResult.postValue(true to id)
                                } else if ("lose" == result) {
                                    mLotteryResult.postValue(false to id)
                                }
                            }
                        }
                    }
                }
                "bulletin/like-count" -> {
                    val content = chatRecord.content
                    if (content != null) {
                        var json: JSONObject? = null
                        runCatching {
                            json = JSONObject(content)
                        }
                        json?.let {
                            val newLikeCount = it.optLong("likeCount", -1)
                            if (newLikeCount != -1L) {
                                // Goes through setNewLikeCount, so an older, smaller count from
                                // the stream cannot lower the shown value.
                                setNewLikeCount(newLikeCount)
                            }
                        }
                    }
                }
            }
        } else if ("action" == chatRecord.speakType) {
            // Action branches parse content as JSON; a null content returns null at once, and
            // unparsable content leaves json null and falls through to null.
            when (chatRecord.contentType) {
                "action/live-enter" -> {
                    val content = chatRecord.content ?: return null
                    var json: JSONObject? = null
                    runCatching {
                        json = JSONObject(content)
                    }
                    json?.let {
                        // Reads the key "userNickname"; the shopping-pay, shopping-product and
                        // live-consult branches read "userNickName" instead.
                        val nickname = it.optString("userNickname")
                        if (nickname.isEmpty()) {
                            return null
                        }
                        val userId = it.optString("userId")
                        // The entry notice is posted here and the method still returns null, so it
                        // never reaches mAllChatRecord or the chat rows.
                        mUserInRoomLiveData.postValue(ChatRecordData(
                            -1,
                            chatRecord.badge,
                            LiveTools.convertShowNickName(nickname, chatRecord.type, userId),
                            "",
                            chatRecord
                        ))
                    }
                }
                "action/shopping-enter" -> {
                    val content = chatRecord.content ?: return null
                    var json: JSONObject? = null
                    runCatching {
                        json = JSONObject(content)
                    }
                    json?.let {
                        val nickname = it.optString("userNickname")
                        if (nickname.isEmpty()) {
                            return null
                        }
                        val userId = it.optString("userId")
                        // Shopping entry becomes an ordinary chat row whose content is fixed text
                        // rather than anything from the record.
                        return ChatRecordData(
                            VIEW_TYPE_CHAT_RECORD,
                            chatRecord.badge,
                            LiveTools.convertShowNickName(nickname, chatRecord.type, userId),
                            "正在参加直播间抢购",
                            chatRecord
                        )
                    }
                }
                "action/shopping-pay" -> {
                    val content = chatRecord.content ?: return null
                    var json: JSONObject? = null
                    runCatching {
                        json = JSONObject(content)
                    }
                    json?.let {
                        val nickname = it.optString("userNickName")
                        if (nickname.isEmpty()) {
                            return null
                        }
                        val productName = it.optString("productName")
                        if (productName.isEmpty()) {
                            return null
                        }
                        // optInt gives 0 for a missing or non-numeric productId, and 0 rejects the
                        // record.
                        val productId = it.optInt("productId")
                        if (productId == 0) {
                            return null
                        }
                        val userId = it.optString("userId")
                        // VIEW_TYPE_BUY rows carry productId as an extra argument, unlike plain
                        // chat rows.
                        return ChatRecordData(
                            VIEW_TYPE_BUY,
                            chatRecord.badge,
                            LiveTools.convertShowNickName(nickname, chatRecord.type, userId),
                            productName,
                            chatRecord,
                            productId
                        )
                    }
                }
                "action/shopping-product" -> {
                    val content = chatRecord.content ?: return null
                    var json: JSONObject? = null
                    runCatching {
                        json = JSONObject(content)
                    }
                    json?.let {
                        val nickname = it.optString("userNickName")
                        if (nickname.isEmpty()) {
                            return null
                        }
                        val productName = it.optString("productName")
                        if (productName.isEmpty()) {
                            return null
                        }
                        val productId = it.optInt("productId")
                        if (productId == 0) {
                            return null
                        }
                        val userId = it.optString("userId")
                        // Same checks as shopping-pay; only the view type differs.
                        return ChatRecordData(
                            VIEW_TYPE_RUSH_TO_BUY,
                            chatRecord.badge,
                            LiveTools.convertShowNickName(nickname, chatRecord.type, userId),
                            productName,
                            chatRecord,
                            productId
                        )
                    }
                }
                "action/live-consult" -> {
                    val content = chatRecord.content ?: return null
                    var json: JSONObject? = null
                    runCatching {
                        json = JSONObject(content)
                    }
                    json?.let {
                        val nickname = it.optString("userNickName")
                        if (nickname.isEmpty()) {
                            return null
                        }
                        // The consult name is read from the "name" key and shown in place of a
                        // product name.
                        val productName = it.optString("name")
                        if (productName.isEmpty()) {
                            return null
                        }
                        val userId = it.optString("userId")
                        // Consult rows pass an empty string where buy rows pass a productId.
                        return ChatRecordData(
                            VIEW_TYPE_LIVE_CONSULT,
                            chatRecord.badge,
                            LiveTools.convertShowNickName(nickname, chatRecord.type, userId),
                            productName,
                            chatRecord,
                            ""
                        )
                    }
                }
            }
        }
        // Reached for bulletins, unknown types, text with missing fields, and action records whose
        // JSON fails to parse.
        return null
    }

    /**
     * Builds a local row for the user's own message when the server returns no record. It has no
     * recordId, so id filtering never applies to it.
     */
    private fun createSelfSpeak(content: String): ChatRecordData {
        val chatRecord = ChatRecord().apply {
            this.content = content
            contentType = "text"
            // Uses the device clock, since no server timestamp is available on this path.
            timestamp = System.currentTimeMillis()
            userId = User.getCurrentUser()?.userId
            nickname = User.getCurrentUser()?.nickname
            type = "user"
        }
        return ChatRecordData(
            VIEW_TYPE_CHAT_RECORD,
            null,
            User.getCurrentUser()?.nickname ?: "我",
            content,
            chatRecord
        )
    }

    /**
     * The welcome row has no badge and an empty name, and it repeats the same text both as display
     * content and inside its ChatRecord.
     */
    private fun createWelcomeRecord(): ChatRecordData {
        return ChatRecordData(
            VIEW_TYPE_FIRST_TIPS,
            null,
            "",
            "欢迎来到云帆直播间，讨论区可进行友善互动，严禁出现违法违规内容。直播间涉及的观点仅供参考，不构成投资建议，请用户自行判断操作，风险自担。",
            ChatRecord().apply {
                content = "欢迎来到云帆直播间，讨论区可进行友善互动，严禁出现违法违规内容。直播间涉及的观点仅供参考，不构成投资建议，请用户自行判断操作，风险自担。"
            }
        )
    }

}
