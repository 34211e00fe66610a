/*
 * Event telling listeners whether JC display should be on, through showJC.
 */
package com.zenvora.chart.model

class OnJcChangeEvent constructor(val showJC: Boolean) {
}
