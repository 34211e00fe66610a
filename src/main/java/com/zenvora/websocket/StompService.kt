/*
 * Wraps StompManager subscriptions for class chat, live room chat and stock notices. Each handler
 * turns the raw response string into a ChatRecord or StompMsg with one shared Gson and hands it to
 * a listener. Chat and live listeners are kept in single fields, so each register call replaces
 * the previous one. Live notices subscribe two destinations under one caller tag, which
 * unRegisterLiveNotice later passes back to StompManager. Reconnect callbacks are wrapped before
 * being added, so the stored wrapper is the one removed.
 */
package com.zenvora.websocket

import android.util.Log
import com.google.gson.Gson
import com.zenvora.http.bean.ChatRecord
import com.zenvora.http.bean.StompMsg
import com.zenvora.websocket.internal.COMMAND_STOCK_CHANGE
import com.zenvora.websocket.internal.PRIVATE_RECEIVE_COMMAND_TALK
import com.zenvora.websocket.internal.RECEIVE_COMMAND_TALK
import com.zenvora.websocket.internal.WsResponseHandler
import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
object StompService {
    /**
     * Incremented once for every message delivered on a room subscribed through
     * registerChatNotice.
     */
    var classNotReadMsgCount: Int = 0
    private val gson:Gson by lazy{Gson()}
    /**
     * A room id is appended on every received message rather than at subscribe time, so a room
     * appears only after its first message and may repeat.
     */
    private val roomIdList:ArrayList<Int> by lazy{ java.util.ArrayList()}

    private var isChatSubscribe = false

    private var chatListener: ((record: ChatRecord) -> Unit)? = null
    fun registerChatListener(listener: (record: ChatRecord) -> Unit) {
        this.chatListener = listener
    }

    fun unRegisterChatListener() {
        this.chatListener = null
    }

    /**
     * A room counts as subscribed only after it has produced a message. For example, room 7 is
     * skipped only once a message on the public talk prefix followed by 7 has arrived.
     */
    fun registerChatNotice(roomId:Int) {
        isChatSubscribe = roomIdList.contains(roomId)
        if (!isChatSubscribe) {
            StompManager.subscribe("ClassChat","$RECEIVE_COMMAND_TALK$roomId",object :
                WsResponseHandler<JSONObject>(){
                override fun onSuccess(t: JSONObject?, responseStr: String?) {
                    responseStr?.let {
                        val chatRecord = gson.fromJson(it, ChatRecord::class.java)
                        classNotReadMsgCount++
                        chatListener?.invoke(chatRecord)
                        roomIdList.add(roomId)
                    }
                }

                override fun onFailure(t: Throwable) {
                    isChatSubscribe = false
                }
            })
        }
        isChatSubscribe = true
    }

    private var liveListener: ((record: ChatRecord) -> Unit)? = null
    /**
     * Handlers read liveListener when each message arrives, so a later call redirects messages
     * from earlier live subscriptions to the new listener.
     */
    fun registerLiveNotice(tag:String,roomId:Int,listener: (record: ChatRecord) -> Unit) {
        liveListener = listener
        registerLiveNotice(tag,roomId)
    }

    /**
     * Subscribes the private and public talk destinations for the room under the same tag, and
     * both feed liveListener.
     */
    private fun registerLiveNotice(tag:String,roomId:Int) {
        StompManager.subscribe(tag, "$PRIVATE_RECEIVE_COMMAND_TALK$roomId",
            object : WsResponseHandler<JSONObject>() {
                override fun onSuccess(t: JSONObject?, responseStr: String?) {
                    responseStr?.let {
                        Log.i("StompManager", "$PRIVATE_RECEIVE_COMMAND_TALK onSuccess: $it")
                        val chatRecord = gson.fromJson(it, ChatRecord::class.java)
                        liveListener?.invoke(chatRecord)
                    }
                }

                override fun onFailure(t: Throwable) {
                    Log.i("StompManager", "$PRIVATE_RECEIVE_COMMAND_TALK onFailure: $t")
                }
            })
        StompManager.subscribe(tag, "$RECEIVE_COMMAND_TALK$roomId",
            object : WsResponseHandler<JSONObject>() {
                override fun onSuccess(t: JSONObject?, responseStr: String?) {
                    responseStr?.let {
                        Log.i("StompManager", "onSuccess: $it")
                        val chatRecord = gson.fromJson(it, ChatRecord::class.java)
                        liveListener?.invoke(chatRecord)
                    }
                }

                override fun onFailure(t: Throwable) {
                    Log.i("StompManager", "$RECEIVE_COMMAND_TALK onFailure: $t")
                }
            })
    }

    /**
     * Clearing the listener drops any message still delivered to the live handlers. The tag is the
     * one both live subscriptions were registered with.
     */
    fun unRegisterLiveNotice(tag:String) {
        liveListener = null
        StompManager.unSubscribe(tag)
    }

    /**
     * 股票变动通知
     */
    fun registerStockChangeNotice(listener: (record: StompMsg) -> Unit) {
        // Uses the fixed tag Stock_Notice and ignores failures. The listener is held only by the
        // handler, not stored here.
        StompManager.subscribe("Stock_Notice", COMMAND_STOCK_CHANGE,
            object : WsResponseHandler<JSONObject>() {
                override fun onSuccess(t: JSONObject?, responseStr: String?) {
                    responseStr?.let { listener.invoke(gson.fromJson(it, StompMsg::class.java))}
                }
                override fun onFailure(t: Throwable) {}
            })
    }

    private var mOnReconnectListener: OnReconnectListener? = null
    fun setOnReconnectListener(onReconnectListener: OnReconnectListener) {
        removeOnReconnectListener()
        // The fresh wrapper is owned here, so removeOnReconnectListener removes exactly what was
        // added.
        val listener = OnReconnectListener { onReconnectListener.onReconnect() }
        StompManager.addOnReconnectListener(listener)
        this.mOnReconnectListener = listener
    }

    fun removeOnReconnectListener() {
        this.mOnReconnectListener?.let { StompManager.removeOnReconnectListener(it) }
    }

}
