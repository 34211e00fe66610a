/*
 * Mutable tab state: name, two integer icons, selection flag and end date.
 */
package com.zenvora.http.bean

class DigGoldTabInfo(var tabName: String? = null,
                var tabSelectIcon: Int = 0,
                var tabUnSelectIcon: Int = 0 ,var isSelect: Boolean = false,var endDate: Long? = 0)
