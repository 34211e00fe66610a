/*
 * Subclasses TimePickerView; its createDialog override only calls the parent, so behavior is
 * unchanged.
 */
package com.dornevan.jjfw

import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.view.TimePickerView

/**
 * [TimePickerView] 函数替换兼容
 *
 */
class TimePickerViewCompat(pickerOptions: PickerOptions) : TimePickerView(pickerOptions) {

    override fun createDialog() {
        super.createDialog()
    }
}
