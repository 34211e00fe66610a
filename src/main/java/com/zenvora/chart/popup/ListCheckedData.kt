/*
 * Describes one row of ListCheckedPopupWindow: its label, its flags and the payload that is
 * reported back.
 */
package com.zenvora.chart.popup

data class ListCheckedData<T>(
    /** 名字 */
    val name: String,
    /** 是否可以点击 */
    val enabled: Boolean,
    /** 是否选中 */
    val checked: Boolean,
    /** 是否需要顶部分界线 */
    val needTopLine: Boolean = false,
    /** 是否有对应功能权限，无权限则不能改变选中状态 */
    val havePermission: Boolean = true,
    /** 用户数据 */
    val payloads: T
)
