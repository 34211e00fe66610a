/*
 * Bulletin record holding the target object's id and type, optional content and picture, the
 * manager's id, nickname and avatar, and nullable up and review states.
 */
package com.zenvora.http.bean

data class BulletinNewestData(
    val id: Long,
    val objectId: Long,
    val objectType: String,
    val type: String,
    val content: String?,
    val pictureUrl: String?,

    val createTime: Long,
    val mgrId: String,
    val mgrNickname: String,
    val mgrAvatar: String?,

    val upState: String?,
    val reviewState: String?,
)
