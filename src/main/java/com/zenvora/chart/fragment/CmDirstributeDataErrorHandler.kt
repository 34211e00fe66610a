/*
 * Error callback that prints any Throwable's stack trace and nothing else.
 */
package com.zenvora.chart.fragment

internal object CmDirstributeDataErrorHandler : (Throwable) -> Unit {
  override fun invoke(it: Throwable) {
    it.printStackTrace()
  }
}
