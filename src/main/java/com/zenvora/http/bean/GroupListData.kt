/*
 * Serializable group entry whose data-class equality compares groupName only, ignoring isCheck.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class GroupListData(val groupName: String) : Serializable {
    var isCheck: Boolean = false
}
