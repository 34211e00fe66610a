/*
 * Socket command codes; subscribe and unsubscribe share the code 1002.
 */
package com.zenvora.socket.internal

enum class QmxCmd(val value: Int, val desc: String) {
    LOGIN(8888, "初始化命令"),
    HEARTBEAT(3101, "心跳"),
    QUERY_SNAPSHOOT(15001, "查询快照"),
    UNSUBSCRIBE_SNAPSHOOT(1002, "订阅/取消快照订阅"),
    SUBSCRIBE_SNAPSHOOT(1002, "订阅/取消快照订阅"),
    NOTIS_SNAPSHOOT(2001, "最新行情推送")
}
