/*
 * Event that carries a target tab position and an untyped payload.
 */
package com.zenvora.qmx.quote

class SwitchTabEvent(val tabPosition: Int, val data: Any)
