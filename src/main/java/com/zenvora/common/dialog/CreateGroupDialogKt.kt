/*
 * Titles for CreateGroupDialog that also select its create or rename action.
 */
package com.zenvora.common.dialog

const val CREATE_CUSTOM_GROUP = "新建自定义分组"
const val EDIT_GROUP_NAME="编辑分组名称"
