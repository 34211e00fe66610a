package com.dornevan.jjfw.main

/**
 * <Pre>
 * 描述：因子的list
 * </Pre>
 */
data class SelectedFactorGroup(
    val outList: MutableList<FactorConvertData>,
    val inGroup: LinkedHashMap<String, MutableList<FactorConvertData>>
)
