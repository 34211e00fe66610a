/*
 * Declares how a loading dialog is shown and dismissed.
 */
package com.zenvora.base

interface BaseLoadingDialogModel {
    fun showLoadingDialog()
    fun dismissLoadingDialog()
}
