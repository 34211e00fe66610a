/*
 * One answer option for the choice views; getPayloadByType casts payload unchecked to whatever
 * type the caller requests.
 */
package com.dornevan.order.widget

data class AnswerData(
    val answerText: CharSequence,
    val defaultSelected: Boolean,
    val enabled: Boolean,
    val payload: Any,
) {

    inline fun <T> getPayloadByType(): T = payload as T

}
