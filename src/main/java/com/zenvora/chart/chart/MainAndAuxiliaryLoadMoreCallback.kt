/*
 * A callback that takes no arguments and does nothing when invoked.
 */
package com.zenvora.chart.chart

internal val MainAndAuxiliaryLoadMoreCallback: () -> Unit = {}
