/*
 * Returns a new mutable list of the two ids the Sh and Sz category providers use.
 */
package com.zenvora.qmx.quote.activity

internal object IndexStockIdProvider : () -> ArrayList<String  > {
    override fun invoke() = arrayListOf<String>("SH.000001", "SZ.399001")
}
