/*
 * Mutable holder pairing a name, stock name and public flag.
 */
package com.zenvora.http.bean

class GmSmStockData(var name: String, var stockName: String, var isPublic: Boolean)
