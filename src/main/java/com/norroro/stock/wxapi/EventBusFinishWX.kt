/*
 * An empty event type; posting it on EventBus makes a registered WXEntryActivity finish.
 */
package com.norroro.stock.wxapi

class EventBusFinishWX {
}
