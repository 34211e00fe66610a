/*
 * Serializable question text plus whether several answers may be chosen.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class RiskData(val question: String, val isMultiSelect:Boolean) : Serializable
