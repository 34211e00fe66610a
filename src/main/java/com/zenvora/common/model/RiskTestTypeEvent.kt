/*
 * Carries an integer type and an optional payload that defaults to null.
 */
package com.zenvora.common.model

class RiskTestTypeEvent(val type: Int, val obj: Any? = null)
