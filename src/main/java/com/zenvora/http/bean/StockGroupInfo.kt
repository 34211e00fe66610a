package com.zenvora.http.bean

import java.util.ArrayList

/**
 * 自选分组信息 （自选股查询接口）
 */

class StockGroupInfo(
    var stockGroup: ArrayList<StockGroup>? = null,

)
