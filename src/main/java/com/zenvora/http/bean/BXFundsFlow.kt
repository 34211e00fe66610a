package com.zenvora.http.bean

// 全天资金流向

data class BXFundsFlow(
    /*
    *@param fundNorth
    * 北向资金净流入
    */
    val fundNorth: Long?,
    /*
    *@param fundNorthNetBuy
    * 净买额
    */
    val fundNorthNetBuy: Long?,
    /*
    *@Param fundSh
    * 沪股通净流入
     */
    val fundSh: Long?,
    /*
    *@Param fundShNetBuy
    * 沪股通净买入
     */
    val fundShNetBuy: Long?,
    /*
    *@Param fundSz
     * 深股通净流入
      */
    val fundSz: Long?,
    /*
   *@Param fundSzNetBuy
    * 深股通净买入
     */
    val fundSzNetBuy: Long?,
    /*
    *@param tradeTime
    * 交易日期
     */
    val tradeTime: String,
    /*
    *@param updateTime
    * 数据更新时间
     */
    val updateTime: String?
)
