/*
 * Holds the integer order-tab types, the intent key that carries a chosen tab, and request codes.
 */
package com.dornevan.order

object Constants {

    const val TYPE_ALL = 0

    const val TYPE_WAIT_PAY = 1

    const val TYPE_WAIT_SIGN = 2

    const val TYPE_FINISHED = 3

    const val TYPE_WAIT_CONFIRM = 4

    const val REQUEST_CODE_QUESTIONNAIRE = 100001

    const val INTENT_KEYS_TAB = "tab"

    const val REQUEST_CODE_SIGNATURE_ORDER_REFUND = 100002
}
