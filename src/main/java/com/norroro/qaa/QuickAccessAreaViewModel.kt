/*
 * Loads the quick-access shortcut data on the IO dispatcher within viewModelScope and publishes it
 * through a SharedFlow that the UI collects. When DataManager.isCheckVersion is set, group items
 * whose name contains the fixed marker text are removed before publishing.
 */
package com.norroro.qaa

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norroro.qaa.webservice.MyShortcutsV2Data
import com.norroro.qaa.webservice.QuickAccessAreaWebservice
import com.zenvora.common.DataManager
import com.zenvora.http.isSuccessful
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class QuickAccessAreaViewModel : ViewModel(){

    /**
     * This flow has no replay and no buffer, so a value emitted while nothing is collecting is
     * dropped. Collect it before calling loadQuickAccessArea.
     */
    private val mQuickAccessAreaFlow = MutableSharedFlow<MyShortcutsV2Data>()

    val quickAccessAreaFlow: SharedFlow<MyShortcutsV2Data> = mQuickAccessAreaFlow.asSharedFlow()

    fun loadQuickAccessArea(){
        viewModelScope.launch(Dispatchers.IO) {
            val response = QuickAccessAreaWebservice.getVipServicePublicMyShortcutsV2()
            // A failed response, or a null info, emits nothing.
            if (response.isSuccessful()) {
                response.info?.also {
                    if (DataManager.isCheckVersion) {
                        val data = it.copy(
                            groups = it.groups.copy(
                                items = it.groups.items.filter { item ->
                                    !item.name.contains("推荐")
                                }
                            )
                        )
                        mQuickAccessAreaFlow.emit(data)
                    } else {
                        mQuickAccessAreaFlow.emit(it)
                    }
                }
            }else{
                response.msg
            }
        }
    }
}
