/*
 * Holds two values that screen parts share through observers: the factor most recently chosen for
 * adding, and the selected date as a Long. Callers only see read-only LiveData, and all writes go
 * through the two setters.
 */
package com.dornevan.jjfw.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AssistViewModel : ViewModel() {
    private val mAddChildFactor = MutableLiveData<FactorConvertData>()
    val addChildFactor: LiveData<FactorConvertData> = mAddChildFactor

    private val mSelectedDate = MutableLiveData<Long>()
    val selectedDate: LiveData<Long> = mSelectedDate

    fun setAddChildFactor(factorTest: FactorConvertData) {
        // postValue can be called from any thread and hands the value to the main thread later, so
        // quick repeated calls may reach observers only as the last value.
        mAddChildFactor.postValue(factorTest)
    }

    /**
     * 设置选中日期
     */
    fun setSelectedDate(selectedDate: Long) {
        // Assigning value directly must happen on the main thread and notifies observers at once.
        mSelectedDate.value = selectedDate
    }
}
