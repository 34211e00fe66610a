/*
 * Hawk keys under which MainActivity keeps month-day strings.
 */
@file:JvmName("MainActivityKt")

package com.zenvora.qmx.activity

const val CURRENT_DATE = "current_date"

const val CURRENT_DATE_AD = "current_date_ad"
