/*
 * Shared string constants: result codes, JSON field names, the header and body keys WSPacket
 * builds with, and the log tag.
 */
package com.zenvora.websocket.util

const val WS_CODE_OK = "SUCCESS"
const val WS_CODE_FAIL = "FAIL"
const val WS_CODE_UNINIT = "UNINITIALIZED"


const val KEY_CODE = "code"
const val KEY_MSG = "message"
const val KEY_COMMAND = "command"
const val KEY_STATE = "status"

const val WS_HEADER = "header"
const val WS_BODY = "body"

const val WS_ACCEPTED = "ACCEPTED"


const val TAG = "webSocket"
