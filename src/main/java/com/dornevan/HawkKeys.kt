/*
 * Holds one constant key string for trace data.
 */
package com.dornevan

object HawkKeys {

    /*追踪Activity的参数*/
    const val HAWK_KEYS_TRACE_DATA = "HAWK_KEYS_TRACE_DATA"

}
