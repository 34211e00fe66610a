/*
 * Integer codes for WeChat share and auth outcomes, numbered from 1 to 4.
 */
package com.zenvora.qmx.user

object WXEventId {
    /**
     * 微信分享成功
     */
    const val WX_SHARE_SUCCESS = 1
    /**
     * 微信分享取消
     */
    const val WX_SHARE_CANCEL = 2
    /**
     * 微信授权取消
     */
    const val WX_AUTH_CANCEL = 3
    /**
     * 微信授权失败
     */
    const val WX_AUTH_FAIL = 4

}
