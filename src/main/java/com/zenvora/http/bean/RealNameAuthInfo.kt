package com.zenvora.http.bean

/**
 * 实名认证信息
 * @property idNo String? 证件号
 * @property realName String? 姓名
 * @property status String? 状态
 * @property createTime Long? 创建时间
 * @property updateTime Long? 更新时间
 */
data class RealNameAuthInfo(
    val createTime: Long?,
    val idNo: String?,
    val realName: String?,
    val status: String?,
    val updateTime: Long?
)
