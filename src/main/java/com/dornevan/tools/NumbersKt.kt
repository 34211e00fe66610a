/*
 * Lets a nullable String convert itself through NumberFormatUtils.toBigDecimal.
 */
package com.dornevan.tools

import com.zenvora.base.utils.NumberFormatUtils

fun String?.toBigDecimal() = NumberFormatUtils.toBigDecimal(this)
