/*
 * Marker class with no fields; its type alone carries the meaning.
 */
package com.zenvora.common.model

class StockStateChangeEvent
