package com.dornevan.jjfw

/**
 * Shared keys and limits; TOOLS_KEY_ZLJJ equals JJFWRouterImpl.TOOLS_KEY_ZLJJ.
 */
object Constants {

    /**
     * activity intent des extras key
     */
    const val INTENT_KEYS_DATE = "selected_date"

    /**
     * tools #TOOLS_KEY_ZLJJ
     */
    const val TOOLS_KEY_ZLJJ = "ZLJJ"

    /**
     * 提示设置U盾弹层#
     */
    const val TOOLS_KEY_U_KEY = "ukey"

    /**
     * 默认增值服务要素最大数量
     */
    const val ADD_FACTOR_DEFAULT_MAX = 10

}
