/*
 * Groups constant string keys for passing fragment-check data and trace parameters; each value is
 * its constant's name without the INTENT_KEYS_ prefix.
 */
package com.dornevan

object IntentKeys {

    /**传递 Activity*/
    const val INTENT_KEYS_CHECK_FRAGMENT: String = "CHECK_FRAGMENT"
    /**传递 String*/
    const val INTENT_KEYS_CHECK_FRAGMENT_NAME: String = "CHECK_FRAGMENT_NAME"
    /**传递 Serializable*/
    const val INTENT_KEYS_CHECK_FRAGMENT_PARAMS: String = "CHECK_FRAGMENT_PARAMS"
    /**传递 Fragment*/
    const val INTENT_KEYS_CHECK_FRAGMENT_FRAGMENT: String = "CHECK_FRAGMENT_FRAGMENT"
    /**轨迹跟踪传递入参*/
    const val INTENT_KEYS_TRACE_PARAMS: String = "TRACE_PARAMS"

}
