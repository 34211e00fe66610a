/*
 * Declares one callback, toAuthorizationActivity, for implementers to provide.
 */
package com.zenvora.chart.widget

interface ToAuthorizationActivity {
    fun toAuthorizationActivity()
}
