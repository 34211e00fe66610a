/*
 * Answers permission checks for four fixed keys by passing each key to
 * ToolsPermissionHelper.hasPermission and returning its result unchanged.
 */
package com.norroro.stock.chart

import com.zenvora.common.tools.ToolsPermissionHelper

internal object ChartRouterImpl{

    fun hasLdNzlydPermission():Boolean {
        return ToolsPermissionHelper.hasPermission(LD_NZLYD_KEY)
    }

    /**
     * The NS, SM and YZ checks use keys made by appending a suffix to the base key.
     */
    fun hasLdNzlydNsPermission():Boolean {
        return ToolsPermissionHelper.hasPermission(LD_NZLYD_KEY_NS)
    }

    fun hasLdNzlydSmPermission():Boolean {
        return ToolsPermissionHelper.hasPermission(LD_NZLYD_KEY_SM)
    }

    fun hasLdNzlydYzPermission():Boolean {
        return ToolsPermissionHelper.hasPermission(LD_NZLYD_KEY_YZ)
    }

    const val LD_NZLYD_KEY = "LDNZLYD"
    const val LD_NZLYD_KEY_NS = "LDNZLYDNS"
    const val LD_NZLYD_KEY_SM = "LDNZLYDSM"
    const val LD_NZLYD_KEY_YZ = "LDNZLYDYZ"
    /**
     * Comma-joined list of the three suffixed keys only; the base key is not included.
     */
    const val ALL_KEY_SET = "LDNZLYDNS,LDNZLYDSM,LDNZLYDYZ"
}
