package com.zenvora.qmx.user

import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.http.bean.User

/**
 * Resolved through the "/user/service" route on every call; the cast throws if that route is not a
 * UserService.
 */
fun UserService.Companion.get(): UserService {
    return ARouter.getInstance().build("/user/service").navigation() as UserService
}

val User.Companion.isLogin: Boolean
    get() = UserService.get().isLogin()

val User.Companion.isIdentify: Boolean
    get() = UserService.get().isIdentify()

val User.Companion.hasRiskTest: Boolean
    get() = UserService.get().hasRiskTest()

var User.Companion.currentUser: User?
    get() = UserService.get().user
    /**
     * The setter is private and empty, so the value is always read from UserService.
     */
    private set(value) {}

/**
 * Function form of [currentUser] for callers that import and call getCurrentUser().
 */
@JvmName("currentUserOf")
fun User.Companion.getCurrentUser(): User? = currentUser

/**
 * Function forms of [isLogin] and [isIdentify] for callers that call them as functions.
 */
@JvmName("isLoginNow")
fun User.Companion.isLogin(): Boolean = isLogin

@JvmName("isIdentifyNow")
fun User.Companion.isIdentify(): Boolean = isIdentify
