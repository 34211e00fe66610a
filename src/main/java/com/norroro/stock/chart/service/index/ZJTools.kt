/*
 * Declares ZJTools in this indicator package, with no members.
 */
package com.norroro.stock.chart.service.index

class ZJTools
