/*
 * Declares a subclass of Getui's PushService that adds no behaviour.
 */
package com.zenvora.qmx.apn

import com.igexin.sdk.PushService

class GetuiPushService : PushService()
