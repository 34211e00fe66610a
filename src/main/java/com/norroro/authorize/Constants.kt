/*
 * Holds two internal compile-time string constants shared within this package.
 */
package com.norroro.authorize

/**
 * 常量类
 */
internal object Constants {
    internal const val INTENT_KEYS_U_KEY_MOBILE_DEVICES: String = "UKeyMobileDevices"
    internal const val TOOLS_KEY_USB_KEY_APP = "USB-KEY-APP"
}
