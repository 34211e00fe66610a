/*
 * Builds the one-tap phone-number login page on a UMVerifyHelper. configAuthPage clears earlier
 * custom views, then picks the orientation, the logo and the agreement links. It installs a single
 * UMAuthUIConfig covering the page, its web pages, the privacy checkbox and a privacy alert
 * dialog. release detaches the helper's listeners and custom view configs once the page is no
 * longer needed. The context is read only for the night-mode check.
 */
package com.zenvora.qmx.user

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import com.blankj.utilcode.util.ScreenUtils
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.view.UMAuthUIConfig
import com.zenvora.base.utils.ConfigCenter
import com.zenvora.common.DataManager
import com.zenvora.design.ColorService

class CustomUIConfig(private val context: Context, private val authHelper: UMVerifyHelper) {

    private var protocolUrl: String =
            ConfigCenter.getString("base_api") + "public/agreement-service/agreements/@id/stream"

    fun configAuthPage() {
        // Drops view and XML registrations left from earlier calls, so each call starts from the
        // config built below.
        authHelper.removeAuthRegisterXmlConfig()
        authHelper.removeAuthRegisterViewConfig()

        // Only API 26 exactly gets SCREEN_ORIENTATION_BEHIND, while every other level, 25 and 27
        // included, is locked to sensor portrait.
        val mScreenOrientation: Int =
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_BEHIND
                else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT//适配8.0透明主题SCREEN_ORIENTATION_BEHIND

        authHelper.expandAuthPageCheckedScope(true)

        // The two privacy links pair the PROTOCOL_ labels with protocolUrl filled in by each
        // protocol id. The checkbox starts unchecked and the login button's own toast is hidden.
        // The privacy alert dialog is enabled with auto-login, a 0.55-alpha mask and a close
        // button, and tapping the mask does not close it.
        authHelper.setAuthUIConfig(UMAuthUIConfig.Builder()
                //状态栏配置
                .setNavColor(-0x1)  //导航栏背景颜色
                .setStatusBarColor(Color.WHITE)//状态栏背景颜色
                .setLightColor(true)//状态栏文字颜色 true：深色，false：浅色
                .setNavColor(Color.WHITE)//导航栏背景颜色
                //导航栏配置
                .setNavText("")//标题文字
                .setNavTextColor(ColorService.natureColor)//标题文字颜色
                .setNavTextSize(18)
                .setNavReturnImgPath("ic_close_black")//返回图标
                .setStatusBarUIFlag(512)
                .setWebViewStatusBarColor(Color.WHITE)//网页页面导航栏背景颜色
                .setWebNavColor(Color.WHITE)//网页页面导航栏背景颜色
                .setWebNavTextColor(Color.BLACK)//网页页面导航栏标题颜色
                .setWebNavTextSize(22)
                .setLogoImgPath(if (isSystemNightModeOff(context)) "ic_onekey_login_logo_white" else "ic_onekey_login_logo")
                .setLogoOffsetY(10)//logo Y偏移，默认偏移以导航栏为相对位置
                .setLogoWidth(100)
                .setLogoHeight(120)
                .setSloganHidden(true)//隐藏标语
                //号码栏配置
                .setNumberColor(Color.parseColor("#323232"))//号码文字颜色
                .setNumberSizeDp(28)
                .setNumFieldOffsetY(194)
                //登录按钮配置
                .setLogBtnText("本机号码一键登录")//登录按钮文字
                .setLogBtnTextColor(Color.WHITE)//登录按钮文字颜色
                .setLogBtnTextSizeDp(15)
                .setLogBtnWidth(ScreenUtils.getScreenWidth()).setLogBtnHeight(40)
                .setLogBtnMarginLeftAndRight(30)
                .setLogBtnBackgroundPath("shape_login_check")
                .setLogBtnOffsetY(246)
                //隐私栏配置
                .setAppPrivacyOne(PROTOCOL_PRIVATE_SERVICE, protocolUrl.replace(
                        "@id",
                        DataManager.getProtocolIdByName("private-protocol")
                ))
                .setAppPrivacyTwo(PROTOCOL_USER, protocolUrl.replace(
                        "@id",
                        DataManager.getProtocolIdByName("user-protocol")
                ))
                .setAppPrivacyColor(Color.parseColor("#323232"), Color.parseColor("#279AF9"))
                .setPrivacyOffsetY_B(40)//条款栏距离底部的距离，默认12dp
                .setPrivacyState(false)//默认不勾选
                //点击登录按钮未勾选时提示框开关，默认不显示，若显示提示框则会自动勾选协议，防止弹2个提示框
                .setLogBtnToastHidden(true)
                .setProtocolGravity(Gravity.START)//协议条款对齐方式，文字较多时方便查看
                .setPrivacyTextSize(13)
                .setPrivacyMargin(26)//协议右边对齐，距屏幕右边的距离
                .setCheckboxHidden(false)//默认值为false，即显示勾选框
                .setCheckedImgPath("ic_protocal_check_warpper")//选中图标
                .setUncheckedImgPath("ic_protocal_uncheck_wrapper")//未选中图标
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setProtocolLayoutGravity(Gravity.CENTER_VERTICAL)//条款文字垂直居中
                .setCheckBoxWidth(15)
                .setCheckBoxHeight(18)
                //切换到其他登录方式
                .setSwitchAccHidden(false)//显示其他登录方式开关
                .setSwitchAccText("验证码登录")
                .setSwitchAccTextColor(Color.parseColor("#323232"))
                .setSwitchAccTextSizeDp(15)
                .setSwitchOffsetY(310)
                // 设置锁定竖屏
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setScreenOrientation(mScreenOrientation)
                // 设置授权页弹框模式示例
                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertMaskIsNeedShow(true)
                .setPrivacyAlertMaskAlpha(0.55F)
                .setPrivacyAlertEntryAnimation("in_activity")
                .setPrivacyAlertExitAnimation("out_activity")
                .setPrivacyAlertCornerRadiusArray(intArrayOf(4, 4, 4, 4))
                .setPrivacyAlertWidth(290)
                .setPrivacyAlertHeight(220)
                .setPrivacyAlertTitleBackgroundColor(Color.WHITE)
                .setPrivacyAlertTitleAlignment(Gravity.CENTER)
                .setPrivacyAlertTitleColor(Color.parseColor("#323232"))
                .setPrivacyAlertContentBackgroundColor(Color.WHITE)
                .setPrivacyAlertContentTextSize(14)
                .setPrivacyAlertTitleOffsetY(20)
                .setPrivacyAlertContentColor(Color.parseColor("#279AF9"))
                .setPrivacyAlertContentBaseColor(Color.parseColor("#707070"))
                .setPrivacyAlertContentHorizontalMargin(20)
                .setPrivacyAlertContentVerticalMargin(16)
                .setPrivacyAlertBtnBackgroundImgPath("shape_login_check")
                .setPrivacyAlertBtnTextColor(Color.WHITE)
                .setPrivacyAlertBtnTextSize(15)
                .setPrivacyAlertBtnWidth(250)
                .setPrivacyAlertBtnHeight(40)
                .setPrivacyAlertCloseBtnShow(true)
                .setPrivacyAlertCloseImagPath("ic_on_key_long_dialog_close")
                .setPrivacyAlertCloseImgWidth(16)
                .setPrivacyAlertCloseImgHeight(16)
                .setTapPrivacyAlertMaskCloseAlert(false)
                .create())
    }

    /**
     * Clears the auth listener, the UI click listener and the custom view configs, leaving the
     * helper with no callbacks into the caller.
     */
    fun release() {
        authHelper.setAuthListener(null)
        authHelper.setUIClickListener(null)
        authHelper.removeAuthRegisterViewConfig()
        authHelper.removeAuthRegisterXmlConfig()
    }

    /**
     * 判断系统是否处于夜间模式
     *
     * @param context 上下文
     * @return true:夜间，false:非夜间
     */
    private fun isSystemNightModeOff(context: Context): Boolean {
        // Reads the app-level uiMode. With uiMode 0x21, masking by 0x30 gives 0x20, which equals
        // UI_MODE_NIGHT_YES, so this returns true and configAuthPage picks the _white logo. With
        // 0x11 the mask gives 0x10 and the result is false.
        return (context.applicationContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    companion object {
        /**
         * Link labels for the privacy row, already wrapped in the same brackets that are set as
         * the vendor prefix and suffix.
         */
        private const val PROTOCOL_PRIVATE_SERVICE = "《个人隐私政策》"
        private const val PROTOCOL_USER = "《许可使用协议和免责说明》"
    }

}
