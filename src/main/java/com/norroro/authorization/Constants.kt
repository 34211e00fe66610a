/*
 * Holds a single constant string key shared across the package.
 */
package com.norroro.authorization

object Constants {

    const val TOOLS_KEY_USB_KEY_APP = "USB-KEY-APP"
}
