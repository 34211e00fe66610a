/*
 * Serializable profile data for a user, with mutable token, expiry and collected flag kept outside
 * the constructor. Getters derive a current level and a group id from the first list entry, or
 * fall back when the list is null or empty.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class User(
    val authentication:Boolean?,
    val userInfoReplenished:Boolean?,
    val avatarUrl: String?,
    val columnTextList: List<String>?,
    val enterpriseWechat: String?,
    val experienceProductId:Int?,
    val groupIds: List<String>?,
    val levels: List<UserLevel>?,
    val permissions: List<String>?,
    val nickname: String,
    val phone: String?,
    val portfolios: List<PortfolioIds>?,
    val realNameAuthDTO: RealNameAuthInfo?,
    val riskLevel: String?,
    val stockPools: List<StockPoolsInfo>?,
    val userId: String?,
    val vipFlag:Boolean?,
    val wechat3rdAccount: String?,
    val workName: String?,
    val workQrCode: String?,
    val userLevel: String,
    val salesLink: SalesLink,
    val notices:List<Notices>
): Serializable {

    /**
     * Body properties are not part of equals, hashCode, toString or copy, so copy() resets them to
     * these defaults.
     */
    var token = ""
    var experiateTime = 0L
    /**
     * With the default 0, this is true until experiateTime is set to a later epoch-millisecond
     * value.
     */
    val isExperiate: Boolean
        get() = System.currentTimeMillis() > experiateTime

    var isCollected = false

    /**
     * Returns null when levels is null or empty, otherwise the first entry.
     */
    val userLevel_2 get() = if (levels.isNullOrEmpty()) null else levels.first()

    /**
     * Returns false when there is no first level.
     */
    val isHighestLevel
            get() =userLevel_2?.levelKey ==EXCLUSIVE

    /**
     * Returns "-1" when groupIds is null or empty.
     */
    val groupId get() = if (groupIds.isNullOrEmpty()) "-1" else groupIds.first()

    companion object {
        const val PROFESSION = "profession"
        const val STANDARD = "standard"
        const val EXCLUSIVE = "exclusive"
        const val EXPERIENCE = "experience"
    }

}
