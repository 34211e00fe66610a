/*
 * Lets the host activity receive the chosen answers and risk result.
 */
package com.dornevan.order.evaluation

import com.zenvora.http.bean.RiskResult

interface RiskTestingInterface {
    fun calculateRisk(answers: List<Int>, riskResult: RiskResult)
}
