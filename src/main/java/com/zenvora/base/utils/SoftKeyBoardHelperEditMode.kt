/*
 * Implements the keyboard helper interface with registration and teardown that do nothing.
 */
package com.zenvora.base.utils

class SoftKeyBoardHelperEditMode: SoftKeyBoardHelperInterface {
    override fun registerListener() {
    }

    override fun destroy() {
    }
}
