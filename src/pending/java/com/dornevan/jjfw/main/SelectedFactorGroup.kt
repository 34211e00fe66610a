package com.dornevan.jjfw.main

/**
 * <Pre>
 * 描述：因子的list
 * </Pre>
 */
data class SelectedFactorGroup(
    val outList: List<FactorConvertData>,
    val inGroup: LinkedHashMap<String, List<FactorConvertData>>
)
