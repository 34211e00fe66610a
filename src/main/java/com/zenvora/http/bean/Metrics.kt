/*
 * Holds nullable return and risk statistics; it is Serializable, so instances can pass through
 * Java object serialization.
 */
package com.zenvora.http.bean

import java.io.Serializable

/**
 * statisticStartTime and statisticEndTime bound the period that these return figures cover.
 */
data class Metrics(val maxRetracement: Double?,  //最大回撤
                   val pl1Y: Double?,            //近一年收益率
                   val pl1Yzz500: Double?,       //近一年超额收益
                   val plTotal: Double?,         //累计收益率
                   val plTotalzz500: Double?,    //累计收益超额
                   val sharpRatio: Double?,      //夏普比率
                   val statisticEndTime: Long?,     //收益统计结束日期
                   val statisticStartTime: Long?    //收益统计开始日期
): Serializable
