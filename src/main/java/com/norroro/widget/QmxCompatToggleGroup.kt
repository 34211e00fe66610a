/*
 * Makes a set of toggle buttons behave as a single choice: each gets a shared listener that
 * unchecks the previously checked button, records the new one and reports it. Unchecking the
 * current button directly is undone. Setting the default button checked in init can already call
 * onViewCheckedListener.
 */
package com.norroro.widget

import android.widget.CompoundButton

/**
 *描述：专门处理伪单选的逻辑
 */
class QmxCompatToggleGroup(
    viewList: List<QmxCompatToggleButton>,
    private val defaultCheckedView: QmxCompatToggleButton,
    private val onViewCheckedListener: (QmxCompatToggleButton) -> Unit
) {
    private var changeFromChecked = false

    private var mCheckedView: CompoundButton? = null

    init {
        viewList.forEach { view ->
            view.setOnCheckedChangeListener { button, isChecked ->
                if (isChecked) {
                    if (button != mCheckedView) {
                        changeFromChecked = true
                        mCheckedView?.isChecked = false
                        mCheckedView = button
                        onViewCheckedListener(button as QmxCompatToggleButton)
                    }
                } else {
                    if (button == mCheckedView) {
                        // While the group unchecks the old button, changeFromChecked is true, so
                        // that button stays off. A direct uncheck finds it false and re-checks the
                        // button.
                        button.isChecked = !changeFromChecked
                    }
                }
                changeFromChecked = false
            }
            view.isChecked = defaultCheckedView == view
        }
    }

    fun getCheckedView(): QmxCompatToggleButton {
        // Throws if no button has been checked yet.
        return mCheckedView as QmxCompatToggleButton
    }

}
