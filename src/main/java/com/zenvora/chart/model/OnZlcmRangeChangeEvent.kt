/*
 * Event carrying a showRange flag that switches the Zlcm range display on or off.
 */
package com.zenvora.chart.model

class OnZlcmRangeChangeEvent constructor(val showRange: Boolean) {
}
