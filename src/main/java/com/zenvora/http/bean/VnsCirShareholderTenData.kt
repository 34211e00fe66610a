package com.zenvora.http.bean

/**
 * @param instId 	String 	标的唯一ID
 * @param tradeQuarter 	String 	季度
 * @param disclosureTime 	Long 	披露日期
 * @param type   	String 	股东属性
 * @param holdPct 	Double 	持仓比例
 * @param action 	String 	动作
 * @param holdVolChg 	Long 	增加数量(A股为股，港股为持仓占比)
 * @param holdVol 	Long 	持仓股份(港股为持仓占比)
 * @param isManager 	Int 	是否为管理层：0-非管理层 1-管理层
 * @param isReal 	Int 	是否为实际控制人：0-非实际控制人 1-实际控制人
 * @param preHoldVol 	Long 	上期持仓数量(A股为股，港股为持仓占比)
 * @param circulationPct 	Float 	本期占流通比例
 * @param preCirculationPct 	Float 	上期占流通比例
 * @param roiEndDate 	Long 	收益变动截止日期
 * @param roiWeighted 	Float 	加权收益
 * @param isLift 	Int 	是否为限售股份：0-非限售股份 1-限售股份
 * @param shareType 	String 	股份类别(A股为“A”，港股为“H”)
 * @param name 	String 	十大流通股东名称
 */
data class VnsCirShareholderTenData(
        val instId: String,
        val tradeQuarter: String,
        val disclosureTime: Long?,
        val roiEndDate: Long?,
        val name: String,   //股东名称
        val type: String?,
        val holdPct: Double,    //持仓占比
        val action: String,     //动作
        val holdVolChg: Long,   //持仓数量变动 (港股 持仓占比变动)
        val holdVol: Long,      //持仓数量
        val preHoldVol: Long,   //上期持仓(港股 上期持仓占比)
        val circulationPct: Float,//占本期流通股比例
        val preCirculationPct: Float,//占上期流通股比例
        val roiWeighted: Float?,//加权收益
        val isReal: Int,        //0-非实际控制人 1-实控人
        val isLift: Int,        //0-非限售 1-限售
        val isManager: Int,     //0-非管理层 1-管理层
        val shareType: String    //股份类别（A-A股 H-港股）
)
