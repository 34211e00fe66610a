/*
 * Pairs a VnsCirShareholderTenData with its matching list of JGZFDataInfo records.
 */
package com.zenvora.chart.jgzf

import com.zenvora.http.bean.JGZFDataInfo
import com.zenvora.http.bean.VnsCirShareholderTenData

data class JGZFDataWrapper(
    val vnsCirShareholderTenData: VnsCirShareholderTenData,
    val jgzfDataInfoList: List<JGZFDataInfo>
)
