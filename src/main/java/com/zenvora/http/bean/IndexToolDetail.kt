/*
 * Describes one tool entry and turns its key into navigation targets through exact, case-sensitive
 * string matches. getShortCutPath picks the route, and getAction picks the action for keys routed
 * to "/app/main". Each of the fourteen keys routed there has a non-empty action, so a key added to
 * one table needs a matching entry in the other. For example, "BK" gives "/app/main" with "board",
 * "LRSJ" gives "/stock/lrsj" with "", and an unknown key gives "/app/not_found" with "".
 */
package com.zenvora.http.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Several keys share one route: GGYZX and FXSYZX both give "/stock/fxsyzx", and four keys give
 * "/stock/tool-web", so the path alone does not tell which tool was chosen. Only key is non-null,
 * and being Serializable lets the entry be written out whole.
 */
data class IndexToolDetail(val iconUrl: String?,
                           /**
                            * 服务器生成决定跳转哪个页面
                            */
                           val key: String,
                           val marketingUrl: String?,
                           val category: String?,
                           val tag: String?,
                           val name: String?,
                           val remark: String?,
                           val immediatelyReceive: String?,
                           val contactAssisant: String?,
                           val workspace: ArrayList<String>?) : Serializable {

    /**
     * 得到功能跳转的路径
     */
    fun getShortCutPath() = when (key) {
        //跳转到首页
        "ZX" -> "/app/main"
        "BK" -> "/app/main"
        "HS" -> "/app/main"
        "KT" -> "/app/main"
        "ZB" -> "/app/main"
        "TJ" -> "/app/main"
        "SXH" -> "/app/main"
        "NGWJ" -> "/app/main"
        "SX30" -> "/app/main"
        "JHQZ" -> "/app/main"
        "FPJJ" -> "/app/main"
        "CGYZX" -> "/app/main"
        "SXCLC" -> "/app/main"
        "WXJJ" -> "/app/main"

        "GGYZX" -> "/stock/fxsyzx"
        "FXSYZX" -> "/stock/fxsyzx"

        "LRSJ" -> "/stock/lrsj"
        "ZLCM" -> "/stock/zlcm"
        "JGZC" -> "/stock/jgzc"
        "XSRM" -> "/home/getting-started"
        "TJKC" -> "/home/all-course"
        "SJFC" -> "/stock/sjfc"
        "JJZF" -> "/stock/jgzf"
        "LDZF" -> "/stock/ldzf"
        "JYGZ" -> "/stock/zltj"
        "ZLLD", "ZLQJ" -> "/stock/f10"
        "XZG" -> "/stock/diagnose"
        "ZLQCB" -> "/stock/zlqcb"
        "GMQXB" -> "/stock/gmqxb"
        "JGDY" -> "/stock/jgdy"
        "ZJDX" -> "/stock/zjdx"
        "BXZJ" -> "/stock/bxzj"
        "XWLHB" -> "/stock/lhb"
        "SMLYB" -> "/stock/smlyb"
        "SYKT" -> "/stock/sykt"
        "JBMXG" -> "/stock/jbmxg"
        "JSMXG" -> "/stock/jsmxg"
        "GGZC" -> "/stock/ggzjc"
        "YBJK", "ZLQL2","JHQXG","LDGY" -> "/stock/tool-web"


        else -> "/app/not_found"
    }

    /**
     * 跳转到/app/main时使用的action
     */
    fun getAction() = when (key) {
        "BK" -> "board"
        "HS" -> "market"
        "KT" -> "course"
        "TJ" -> "news"
        "ZB" -> "live"
        "ZX" -> "self"
        "CGYZX" -> "cgyzx"
        "SXCLC" -> "sxclc"
        "SXH" -> "sxh"
        "FPJJ" -> "fpjj"
        "JHQZ" -> "jhqz"
        "NGWJ" -> "ngwj"
        "SX30" -> "sx30"
        "WXJJ" -> "wxjj"
        else -> ""
    }
}
