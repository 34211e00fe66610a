/*
 * Holds one snapshot of north-bound fund figures in three groups, combined, Shanghai and Shenzhen,
 * each with amounts and up/flat/down counts. getFlows regroups them into FundFlow rows, and
 * nullable values pass through unchanged.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class FundNorthFlow(
     val fundNorthBalance: Float?,
     val fundNorthBuy: Float?,
     val fundNorthNetBuy: Float?,
     val fundNorthSell: Float?,
     val fundShBalance: Float?,
     val fundShBuy: Float?,
     val fundShNetBuy: Float?,
     val fundShSell: Float?,
     val fundSzBalance: Float?,
     val fundSzBuy: Float?,
     val fundSzNetBuy: Float?,
     val fundSzSell: Float?,
     val northDown: Int?,
     val northFlat: Int?,
     val northUp: Int?,
     val shDown: Int?,
     val shFlat: Int?,
     val shUp: Int?,
     val szDown: Int?,
     val szFlat: Int?,
     val szUp: Int?,
     val updateTime: String?
): Serializable {

     fun getFlows(): ArrayList<FundFlow> {
          val flows: ArrayList<FundFlow> = ArrayList()
          // Each FundFlow takes a label, then net buy, buy, sell and balance, then up, flat and
          // down counts. This differs from the property order, so keep it when editing.
          val ff1 = FundFlow("北向资金总计", fundNorthNetBuy, fundNorthBuy, fundNorthSell, fundNorthBalance, northUp, northFlat, northDown)
          val ff2 = FundFlow("沪股通", fundShNetBuy, fundShBuy, fundShSell, fundShBalance, shUp, shFlat, shDown)
          val ff3 = FundFlow("深股通", fundSzNetBuy, fundSzBuy, fundSzSell, fundSzBalance, szUp, szFlat, szDown)
          // The add order fixes the list order: combined first, then Shanghai, then Shenzhen.
          flows.add(ff1)
          flows.add(ff2)
          flows.add(ff3)
          return flows
     }
}
