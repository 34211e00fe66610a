/*
 * Declares a chat message model built from a ChatRecord.
 */
package com.zenvora.websocket.model

import com.zenvora.http.bean.ChatRecord

class ChatMessage constructor(chatRecord: ChatRecord)
