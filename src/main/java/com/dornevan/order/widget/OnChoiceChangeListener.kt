/*
 * Single abstract method, so callers can pass a lambda.
 */
package com.dornevan.order.widget

/**
 * 选项变化监听：问题控件的选中答案改变后回调，参数为发生变化的问题控件
 */
fun interface OnChoiceChangeListener<V> {
    fun onChoiceChange(view: V)
}
