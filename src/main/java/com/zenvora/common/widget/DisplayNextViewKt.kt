/*
 * Order codes compared by DisplayNextView; only 1 and 4 trigger its callback.
 */
@file:JvmName("DisplayNextViewKt")

package com.zenvora.common.widget

const val KEY_FIRST_CLOCKWISE = 2
const val KEY_FIRST_INVERSE = 1
const val KEY_SECOND_CLOCKWISE = 4
const val KEY_SECOND_INVERSE = 3
