/*
 * Describes one shortcut tool entry with its display, type and permission fields, and derives its
 * status and navigation route from them. The status checks read only state, authorityType and
 * expired, while getShortCutPath reads only toolKey. isFirstItem and isLastItem are the only
 * mutable fields, so position flags can be set after the object is built. Serializable lets the
 * entry pass through Java serialization.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class ShortCutData(
    val effectDay: Int?,  //工具时长
    val iconUrl: String?, //工具图标路径
    val marketingUrl: String?, //工具介绍H5
    val appMarketingUrl: String?, //App工具介绍H5
    val platform: String?,
    val remark: String?, //工具描述
    val state: String?,
    val timestamp: Long?,
    val toolId: Int?,
    val toolKey: String?, //工具唯一标识，如JBMXG
    val toolName: String?, //工具名称
    val toolWeight: Int?,
    val typeId: Int?,
    val typeName: String?,
    val typeWeight: Int?,
    val expired: Boolean?,
    val authorityType: String?, //try：试用，formal：正式
    val trial: ToolTrail?, //体验卡试用信息
    val workspace: ArrayList<String>?, //工作台名称集合
    var isFirstItem: Boolean = false,
    var isLastItem: Boolean = false,
    val recordCourseId: Int?
) : Serializable {

    /**
     * Both checks require state "y". When authorityType is null or any other value, hasPermission
     * is true but neither toolIsOpened nor toolIsTrying is.
     */
    fun toolIsOpened() = state == "y" && authorityType == "formal"
    fun toolIsTrying() = state == "y" && authorityType == "try"
    /**
     * A null expired flag counts as not expired, the same as false.
     */
    fun trialHasExpired() = expired == true
    fun hasPermission() = state == "y"

    // 根据工具标识返回跳转路由
    fun getShortCutPath() = when (toolKey) {
        // A null key and any unlisted key both resolve to "/app/not_found". Several keys share one
        // route: "FXSYZX" and "GGYZX" both give "/stock/fxsyzx", and many keys give "/app/main".
        null -> "/app/not_found"
        "FXSYZX" -> "/stock/fxsyzx"
        "BXZJ" -> "/stock/bxzj"
        "CGYZX" -> "/app/main"
        "CLJK" -> "/app/main"
        "FPJJ" -> "/app/main"
        "GGYZX" -> "/stock/fxsyzx"
        "GGZC" -> "/stock/ggzjc"
        "GMQXB" -> "/stock/gmqxb"
        "HS" -> "/app/main"
        "JBMXG" -> "/stock/jbmxg"
        "JGDY" -> "/stock/jgdy"
        "JGZC" -> "/stock/jgzc"
        "JJZF" -> "/stock/jgzf"
        "JHQZ" -> "/app/main"
        "JHQXG" -> "/stock/tool-web"
        "JSMXG" -> "/stock/jsmxg"
        "JYGZ" -> "/stock/zltj"
        "KT" -> "/app/main"
        "LDGY" -> "/stock/tool-web"
        "LDZF" -> "/stock/ldzf"
        "LHBMXYZ" -> "/stock/lhb"
        "LRSJ" -> "/stock/lrsj"
        "QLZSMONITOR" -> "/app/main"
        "SJFC" -> "/stock/sjfc"
        "SMLYB" -> "/stock/smlyb"
        "SUBROTATION" -> "/app/main"
        "SXCLC" -> "/app/main"
        "SXH" -> "/app/main"
        "SYKT" -> "/stock/sykt"
        "NGWJ" -> "/app/main"
        "TJ" -> "/app/main"
        "TJKC" -> "/home/all-course"
        "XSRM" -> "/home/getting-started"
        "BK" -> "/app/main"
        "XWJK" -> "/stock/xwjk"
        "XWLHB" -> "/stock/lhb"
        "XZG" -> "/stock/diagnose"
        "YBJK" -> "/stock/tool-web"
        "ZB" -> "/app/main"
        "ZJDX" -> "/stock/zjdx"
        "ZLCM" -> "/stock/zlcm"
        "ZLLD" -> "/stock/f10"
        "ZLQCB" -> "/stock/zlqcb"
        "ZLQJ" -> "/stock/f10"
        "ZLQL2" -> "/stock/tool-web"
        "ZSZF" -> "/stock/zszf"
        "ZX" -> "/app/main"
        else -> "/app/not_found"
    }
}
