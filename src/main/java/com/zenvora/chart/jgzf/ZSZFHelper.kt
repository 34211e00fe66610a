/*
 * Keeps one overlay-selection popup, reached through a weak reference, and reuses it while it is
 * still alive. If the popup has been collected, a new one is created for the given activity. Each
 * show replaces the item listener, so only the latest onSelectedListener receives selections. The
 * popup is offered only the tools that ToolsPermissionHelper reports as opened, and the caller's
 * list marks which are selected.
 */
package com.zenvora.chart.jgzf

import android.app.Activity
import android.view.View
import com.zenvora.common.tools.ToolsPermissionHelper
import java.lang.ref.WeakReference

/**
 * 控制各个工具的地方
 */
object ZSZFHelper {

    private var mZSZFSuperpositionPopup: WeakReference<ZSZFSuperpositionPopup?>? = null


    /**
     * Storage behind superpositionList; nothing in this object writes it except that setter.
     */
    private var mSelectedSuperpositionList: List<ZSZFSuperposition> = listOf<ZSZFSuperposition>()
    var superpositionList: List<ZSZFSuperposition>
        get() = mSelectedSuperpositionList
        set(value) {mSelectedSuperpositionList = value}

    fun showSuperpositionPopup(
        activity: Activity,
        anchor: View,
        superpositionList:List<ZSZFSuperposition>,
        onSelectedListener:(List<ZSZFSuperposition>)->Unit
                                   ){

        var zSZFSuperpositionPopup = if (mZSZFSuperpositionPopup == null) null else mZSZFSuperpositionPopup?.get()
        if (zSZFSuperpositionPopup == null){
            // A reused popup keeps the activity it was first created with; the activity argument
            // is used only when a new popup is built.
            zSZFSuperpositionPopup = ZSZFSuperpositionPopup(activity)
            mZSZFSuperpositionPopup = WeakReference<ZSZFSuperpositionPopup?>(zSZFSuperpositionPopup)
        }
        zSZFSuperpositionPopup.setOnItemClickListener2 {
            _, listCheckedData ->
            onSelectedListener(listCheckedData)
        }

        zSZFSuperpositionPopup.show(anchor,getZszfSuperpositionList(),superpositionList )

    }

    /**
     * The list keeps the fixed order QSGD, ZLQSD, CCJCX and is empty when no tool is opened.
     */
    fun getZszfSuperpositionList(): List<ZSZFSuperposition> {
        val list = mutableListOf<ZSZFSuperposition>()
        if (ToolsPermissionHelper.toolIsOpened(ZSZFSuperposition.QSGD.toolKey)){
            list.add(ZSZFSuperposition.QSGD)
        }
        if (ToolsPermissionHelper.toolIsOpened(ZSZFSuperposition.ZLQSD.toolKey)){
            list.add(ZSZFSuperposition.ZLQSD)
        }
        if (ToolsPermissionHelper.toolIsOpened(ZSZFSuperposition.CCJCX.toolKey)){
            list.add(ZSZFSuperposition.CCJCX)
        }
        return list
    }
}
