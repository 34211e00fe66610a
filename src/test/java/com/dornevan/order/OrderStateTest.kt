/*
 * Plain JVM tests, with no Robolectric runner, of how OrderData parsed by Gson folds its status
 * flags into orderState and orderStateName. Each case sets only the flags under test, and pairs
 * them so that a lower-ranked flag is present but loses.
 */
package com.dornevan.order

import com.dornevan.order.webservice.OrderData
import com.dornevan.order.webservice.orderState
import com.dornevan.order.webservice.orderStateName
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

/** The order state every order screen shows: status flags folded into one code, first match wins. */
class OrderStateTest {
    /**
     * Wraps a fragment of fields in braces after "id":1. The fields left out stay at whatever Gson
     * leaves unset.
     */
    private fun order(json: String) = Gson().fromJson("{\"id\":1,$json}", OrderData::class.java)

    @Test
    fun flagsFoldIntoOneStateInTheirOrderOfPrecedence() {
        assertEquals("待付款", order(""""payStatus":1,"cancelStatus":1""").orderStateName)
        assertEquals("订单已取消", order(""""payStatus":1,"cancelStatus":2""").orderStateName)
        // Closed outranks refunding, which outranks finished and signing.
        assertEquals("订单已关闭", order(""""payStatus":3,"closeStatus":2,"refundStatus":4""").orderStateName)
        assertEquals("已退款", order(""""payStatus":3,"refundStatus":4,"finishStatus":2""").orderStateName)
        assertEquals("退款中", order(""""payStatus":3,"refundStatus":5""").orderStateName)
        // finishStatus 2 outranks signStatus 1 when both are present.
        assertEquals("已完成", order(""""payStatus":3,"finishStatus":2,"signStatus":1""").orderStateName)
        assertEquals("待签字", order(""""payStatus":3,"signStatus":3""").orderStateName)
    }

    @Test
    fun aSignedOrderWaitsForItsQuestionnaireOnlyWhenTheWorkflowRequiresIt() {
        // The workflow flag is nested under attachBean, and every case built from it is also paid
        // and signed.
        val required = """"payStatus":3,"signStatus":2,"attachBean":{"questionnaireWorkFlow":"require"}"""
        assertEquals("回访问卷待完善", order("""$required,"questionnaireStatus":"wait-perfect"""").orderStateName)
        assertEquals("回访问卷未通过", order("""$required,"questionnaireStatus":"reperfect"""").orderStateName)
        assertEquals("审核中", order("""$required,"questionnaireStatus":"perfected"""").orderStateName)
        // An unknown questionnaire status under the required workflow yields code 9999.
        assertEquals(9999, order("""$required,"questionnaireStatus":"other"""").orderState)
        // Without the required workflow, wait-perfect gets the same label that perfected gets
        // above.
        assertEquals("审核中", order(""""payStatus":3,"signStatus":2,"questionnaireStatus":"wait-perfect"""").orderStateName)
        // payStatus 0 matches no rule, so the name is empty.
        assertEquals("", order(""""payStatus":0""").orderStateName)
    }
}
