/*
 * Decides which three bottom-bar entries a stock detail screen shows and returns them as a
 * BottomShow value rather than through a callback. The user's membership tier picks a mapping, and
 * the stock type picks a row in it. The more flag comes from the ZSZF and JJZF tool permissions.
 * Each call computes the result afresh from UserService and ToolsPermissionHelper, with no cached
 * state.
 */
package com.norroro.quote.details

import com.dornevan.quote.StockBottomViewType
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get

class StockBottomFunctionModelV2 {

    /**
     * ldzf and zjzf are fixed by tier and stock type; more is the only field driven by tool
     * permissions.
     */
    data class BottomShow(
        val ldzf: Boolean,
        val zjzf: Boolean,
        val more: Boolean
    )

    fun refreshToolPermission(stockType: StockBottomViewType): BottomShow {
        /**
         * Tiers are tested from top to bottom, and the first true check wins. The seven tiers from
         * JJBPLUS through QIANGLONG map to identical results, so their order among themselves
         * never changes the output. What matters is only whether a user falls into them, into ZY,
         * or into the default. UserService.get() is called again for each check.
         */
        return when {
            UserService.get().isJJBPLUS() -> {
                getJJPLUS(stockType)
            }
            UserService.get().isVip() -> {
                getVIP(stockType)
            }
            UserService.get().isZHULI() -> {
                getZHULI(stockType)
            }
            UserService.get().isQLPLUS() -> {
                getQLPLUS(stockType)
            }
            UserService.get().isQLVip() -> {
                getQLVip(stockType)
            }
            UserService.get().isQLBETA() -> {
                getQLBETA(stockType)
            }
            UserService.get().isQIANGLONG() -> {
                getQIANGLONG(stockType)
            }
            UserService.get().isZYVip() -> {
                getZY(stockType)
            }
            else -> {
                // Users matching no recognised tier fall through to here.
                getDefault(stockType)
            }
        }
    }

    /**
     * Mapping for the seven upper tiers, repeated unchanged by getVIP through getQIANGLONG: STOCK
     * and BLOCK show ldzf and zjzf, INDEX shows only ldzf, and YUAN shows neither. For example, a
     * VIP viewing a BLOCK with ZSZF granted gets BottomShow(true, true, true).
     */
    private fun getJJPLUS(stockType: StockBottomViewType): BottomShow {
        return when (stockType) {
            StockBottomViewType.STOCK -> BottomShow(true, true, refreshStockToolPermission())
            StockBottomViewType.BLOCK -> BottomShow(true, true, refreshBlockToolPermission())
            StockBottomViewType.INDEX -> BottomShow(true, false, refreshIndexToolPermission())
            // YUAN is all false in every tier, so its result never depends on the user.
            StockBottomViewType.YUAN -> BottomShow(false, false, refreshYuanIndexToolPermission())
        }
    }

    private fun getVIP(stockType: StockBottomViewType): BottomShow {
        return when (stockType) {
            StockBottomViewType.STOCK -> BottomShow(true, true, refreshStockToolPermission())
            StockBottomViewType.BLOCK -> BottomShow(true, true, refreshBlockToolPermission())
            StockBottomViewType.INDEX -> BottomShow(true, false, refreshIndexToolPermission())
            StockBottomViewType.YUAN -> BottomShow(false, false, refreshYuanIndexToolPermission())
        }
    }
    private fun getZHULI(stockType: StockBottomViewType): BottomShow {
        return when (stockType) {
            StockBottomViewType.STOCK -> BottomShow(true, true, refreshStockToolPermission())
            StockBottomViewType.BLOCK -> BottomShow(true, true, refreshBlockToolPermission())
            StockBottomViewType.INDEX -> BottomShow(true, false, refreshIndexToolPermission())
            StockBottomViewType.YUAN -> BottomShow(false, false, refreshYuanIndexToolPermission())
        }
    }
    private fun getQLPLUS(stockType: StockBottomViewType): BottomShow {
        return when (stockType) {
            StockBottomViewType.STOCK -> BottomShow(true, true, refreshStockToolPermission())
            StockBottomViewType.BLOCK -> BottomShow(true, true, refreshBlockToolPermission())
            StockBottomViewType.INDEX -> BottomShow(true, false, refreshIndexToolPermission())
            StockBottomViewType.YUAN -> BottomShow(false, false, refreshYuanIndexToolPermission())
        }
    }
    private fun getQLVip(stockType: StockBottomViewType): BottomShow {
        return when (stockType) {
            StockBottomViewType.STOCK -> BottomShow(true, true, refreshStockToolPermission())
            StockBottomViewType.BLOCK -> BottomShow(true, true, refreshBlockToolPermission())
            StockBottomViewType.INDEX -> BottomShow(true, false, refreshIndexToolPermission())
            StockBottomViewType.YUAN -> BottomShow(false, false, refreshYuanIndexToolPermission())
        }
    }
    private fun getQLBETA(stockType: StockBottomViewType): BottomShow {
        return when (stockType) {
            StockBottomViewType.STOCK -> BottomShow(true, true, refreshStockToolPermission())
            StockBottomViewType.BLOCK -> BottomShow(true, true, refreshBlockToolPermission())
            StockBottomViewType.INDEX -> BottomShow(true, false, refreshIndexToolPermission())
            StockBottomViewType.YUAN -> BottomShow(false, false, refreshYuanIndexToolPermission())
        }
    }
    private fun getQIANGLONG(stockType: StockBottomViewType): BottomShow {
        return when (stockType) {
            StockBottomViewType.STOCK -> BottomShow(true, true, refreshStockToolPermission())
            StockBottomViewType.BLOCK -> BottomShow(true, true, refreshBlockToolPermission())
            StockBottomViewType.INDEX -> BottomShow(true, false, refreshIndexToolPermission())
            StockBottomViewType.YUAN -> BottomShow(false, false, refreshYuanIndexToolPermission())
        }
    }
    /**
     * ZY and the default tier never show ldzf, while STOCK and BLOCK still show zjzf. For example,
     * a user with no tier viewing a STOCK with only JJZF granted gets BottomShow(false, true,
     * true).
     */
    private fun getZY(stockType: StockBottomViewType): BottomShow {
        return when (stockType) {
            StockBottomViewType.STOCK -> BottomShow(false, true, refreshStockToolPermission())
            StockBottomViewType.BLOCK -> BottomShow(false, true, refreshBlockToolPermission())
            StockBottomViewType.INDEX -> BottomShow(false, false, refreshIndexToolPermission())
            StockBottomViewType.YUAN -> BottomShow(false, false, refreshYuanIndexToolPermission())
        }
    }
    private fun getDefault(stockType: StockBottomViewType): BottomShow {
        return when (stockType) {
            StockBottomViewType.STOCK -> BottomShow(false, true, refreshStockToolPermission())
            StockBottomViewType.BLOCK -> BottomShow(false, true, refreshBlockToolPermission())
            StockBottomViewType.INDEX -> BottomShow(false, false, refreshIndexToolPermission())
            StockBottomViewType.YUAN -> BottomShow(false, false, refreshYuanIndexToolPermission())
        }
    }

    /**
     * STOCK's more flag needs either ZSZF or JJZF, while INDEX and BLOCK need ZSZF alone.
     */
    private fun refreshStockToolPermission(): Boolean =
         ToolsPermissionHelper.hasPermission("ZSZF") || ToolsPermissionHelper.hasPermission("JJZF")



    private fun refreshIndexToolPermission(): Boolean = ToolsPermissionHelper.hasPermission("ZSZF")


    private fun refreshBlockToolPermission(): Boolean = ToolsPermissionHelper.hasPermission("ZSZF")


    /**
     * YUAN never shows more, whatever permissions the user holds, which matches its all-false rows
     * above.
     */
    private fun refreshYuanIndexToolPermission(): Boolean = false

}
