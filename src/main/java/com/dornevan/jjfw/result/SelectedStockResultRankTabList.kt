/*
 * Wraps one selectable factor-result stock so it can be used as a rank tab list entry.
 */
package com.dornevan.jjfw.result

import com.dornevan.base.data.SelectedData
import com.dornevan.jjfw.webservice.FactorResultStocksData
import com.zenvora.http.bean.IRankTabList

data class SelectedStockResultRankTabList(val selectedData: SelectedData<FactorResultStocksData>): IRankTabList
