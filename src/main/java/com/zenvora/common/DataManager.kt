/*
 * Holds app-wide state in memory: the login flag, the current user, cached beans and the
 * operations config JSON in commonConfig. Lookup helpers read keys from commonConfig and return an
 * empty string, false or a default when the config or the key is missing. The lazy properties are
 * computed once on first read, so commonConfig must be set before they are touched, or they keep
 * their empty value for the life of the process.
 */
package com.zenvora.common

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.orhanobut.hawk.Hawk
import com.dornevan.base.ChannelReaderCompat
import com.zenvora.http.bean.ClassInfo
import com.zenvora.http.bean.Course
import com.zenvora.http.bean.IndexState
import com.zenvora.http.bean.PortfolioDetail
import com.zenvora.http.bean.Protocal
import com.zenvora.http.bean.User
import org.json.JSONObject

//这是一个object它会按需加载
object DataManager {

    var portfolilIdConfig: JSONObject? = null//公共组合配置

    val phone: String by lazy {
        commonConfig?.optJSONObject("subject")?.optString("tel") ?: ""//获取电话号码
    }

    val isCheckVersion: Boolean by lazy {
        val channelCode = ChannelReaderCompat.getChannel(Utils.getApp())
        val jsonObjectCheck = commonConfig?.optJSONObject("channelCheck")//运营配置的
        // True only when channelCheck.version equals the app version name and the flag for this
        // channel is true.
        val isCheck = jsonObjectCheck?.optString("version") == AppUtils.getAppVersionName()
        val isInCheck = jsonObjectCheck?.optBoolean(channelCode) ?: false
        isCheck && isInCheck
    }

    //代码审核中
    val apkIsChecking: Boolean by lazy {
        val channelCode = ChannelReaderCompat.getChannel(Utils.getApp())
        val jsonObjectCheck = commonConfig?.optJSONObject("channelCheck")//运营配置的
        // Uses only the channel flag and ignores the version, and optBoolean gives false for an
        // absent channel.
        val isInCheck = jsonObjectCheck?.optBoolean(channelCode) ?: false
        isInCheck
    }


    var portfolioDetail: PortfolioDetail? = null//公共组合配置

    private val seasonMap: HashMap<String, String> by lazy {
        hashMapOf<String, String>("03-31" to "01-01", "06-30" to "04-01", "09-30" to "07-01", "12-31" to "10-01")
    }


    /**
     * Takes the year and the month-day after index 5, so YYYY-06-30 gives YYYY-04-01.
     */
    fun getStartQuarterDate(endDate: String): String {
        return endDate.substring(0, 4) + "-" + seasonMap[endDate.substring(5, endDate.length)]
    }


    fun getRiskLevel(level: String): String {
        val levels = commonConfig?.optJSONObject("levels")
        return levels?.optString(level) ?: ""
    }


    fun getProtocolIdByName(protocolName: String): String {
        val protocolMap = commonConfig?.optJSONObject("protocols-map")
        return protocolMap?.optString(protocolName) ?: ""
    }


    fun getProtocolIdByNameToInt(protocolName: String, defaultValue: Int): Int {
        val stringValue = getProtocolIdByName(protocolName)
        // Missing or non-numeric ids fall back to defaultValue.
        return stringValue.toIntOrNull() ?: defaultValue
    }


    fun hasAgreeProtocal(): Boolean {
        // Hawk returns null for an unset key, which is read as not agreed.
        return Hawk.get<Boolean>("agree_protect") ?: false
    }


    fun getTagDes(tag: String): String {
        return commonConfig?.optJSONObject("tag_des")?.optString(tag) ?: ""
    }


    var indexState: IndexState? = null
    var commonConfig: JSONObject? = null  //运营配置

    var isLogin: Boolean = false  //是否登录
    var currentUser: User? = null  //当前用户
    var isGrayHandle: Boolean = false
    var appRiskProtocal: Protocal? = null
    var classInfo: ClassInfo? = null //缓存课程信息
    var marketing: JSONObject? = null//营销相关配置
    var isCloseStockDetailAd: Boolean = false//关闭详情页的弹窗

    var course: Course? = null
}
