/*
 * Wraps one block stock so it can be listed by adapters typed on IRankTabList.
 */
package com.zenvora.qmx.quote.index.zlql.pzlt

import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.MySubscribedMessagesDetailDataBKStock

class PZLTIRankTabList(val mySubscribedMessagesDetailDataBKStock: MySubscribedMessagesDetailDataBKStock) :
    IRankTabList
