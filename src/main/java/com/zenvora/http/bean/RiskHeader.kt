/*
 * Group title plus whether it allows choosing several answers.
 */
package com.zenvora.http.bean

data class RiskHeader(val title: String, val isMultiSelect:Boolean){

}
