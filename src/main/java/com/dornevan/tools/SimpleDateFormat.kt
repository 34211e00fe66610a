/*
 * Adds a Long extension that formats it through DateTools.toyyyy_MM_dd.
 */
package com.dornevan.tools

import com.zenvora.base.utils.DateTools

fun Long.toyyyy_MM_dd() = DateTools.toyyyy_MM_dd(this)
