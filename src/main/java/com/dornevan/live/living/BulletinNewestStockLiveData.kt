/*
 * Pairs a bulletin item with whether it is being added.
 */
package com.dornevan.live.living

data class BulletinNewestStockLiveData(val isAdd: Boolean, val bulletinNewestStockData: BulletinNewestStockData?)
