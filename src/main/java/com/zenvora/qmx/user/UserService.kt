/*
 * Declares the user-session contract as an ARouter IProvider, so implementations can be looked up
 * as a service. It covers login state and the stored User, token persistence, permission and
 * product flags, and WeChat auth, mini-program and customer-service entry points. The empty
 * companion object lets extension members, such as the get() that callers use, be attached to
 * UserService itself.
 */
package com.zenvora.qmx.user

import com.alibaba.android.arouter.facade.template.IProvider
import com.zenvora.http.bean.SalesLink
import com.zenvora.http.bean.User

interface UserService : IProvider {

    fun isIdentify(): Boolean
    fun isLogin(): Boolean
    val  userId : String?

    val userIdOrEmpty: String
    val token : String?
    val user : User?

    fun isOpenFiveStar(): Boolean

    // 是否开启私募 30
    fun isOpenPrivate30(): Boolean

    fun getPrivate30Id(): Int

    // 是否开启私募 300
    fun isOpenPrivate300(): Boolean

    fun getPrivate300Id(): Int
    // 是否绑定微信
    fun isBindWeChat(): Boolean

    // 是否绑定手机
    fun isBindPhone(): Boolean


    // 是否加入1对1服务
    fun isJoinClass(): Boolean

    // 是否进行风测
    fun hasRiskTest(): Boolean

    /**
     * 检测是否本地已经安装微信
     */
    fun isWechatAvilible(): Boolean

    /**
     * 去登录
     */
    fun gotoLogin()
    /**
     * 保存用户信息
     */
    fun saveUser(user : User?)

    fun saveToken(token : String?)

    /**
     * 进行微信授权
     */
    fun openWeiChatAuth()

    /**
     * 打开微信小程序
     */
    fun openWxMiniProgram(salesLink: SalesLink? = null)
    fun openWxMiniProgram(miniProgramId: String, path: String)
    /**
     * 微信授权登录
     */
    fun weiChatLogin(code: String, phoneToken: String)
    fun onLogin(user : User)
    /**
     * needNotice selects between full login handling and a quiet profile save when the refreshed
     * user arrives.
     */
    fun refreshUerInfo(needNotice: Boolean = false)

    fun weichatService(corpId : String?, url: String?)
    fun contactAssisant( )
    // 密钥版
    fun isUSBKEYAPP() : Boolean
    // 钱龙
    fun isQIANGLONG() : Boolean
    fun isZHULI() : Boolean
    // 有无会员
    fun isVip() : Boolean
    // 钱龙VIP 权限
    fun isQLVip() : Boolean
    fun isJJBPLUS() : Boolean
    // 标准版
    fun isStandard() : Boolean
    // 是否开启钱龙监视器
    fun isQLPLUS() : Boolean
    // 钱龙公测版
    fun isQLBETA() : Boolean
    // 智影
    fun isZYVip() : Boolean
    fun isAddWxContact() : Boolean
    fun onLogout()

    fun getUserLevel(): String

    companion object
}
