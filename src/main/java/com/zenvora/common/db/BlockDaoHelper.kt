/*
 * Keeps a local search index of blocks in the "bk.db" SQLite file, using the same
 * StockSQLiteHelper as the stock index. insertStocks writes dictionary entries in one transaction
 * with ids prefixed "BK.". getBkByKeyword matches a keyword against name, id or pinyin, and
 * getStockNameById looks up one name. The result list and map are single shared instances that are
 * cleared at the start of each search.
 */
package com.zenvora.common.db

import android.content.ContentValues

import androidx.collection.ArrayMap

import com.blankj.utilcode.util.Utils
import com.zenvora.base.TYPE_BLOCK
import com.zenvora.http.bean.Stock
import com.zenvora.http.bean.StockDictBean

object BlockDaoHelper {

    private const val DB_NAME = "bk.db"

    private val helper: StockSQLiteHelper = StockSQLiteHelper(
        Utils.getApp(),
        DB_NAME
    )
    private val subStock by lazy { ArrayList<Stock>() }
    private val mapStock by lazy { ArrayMap<String, String>() }

    fun insertStocks(
        bks: ArrayList<StockDictBean>
    ) {

        val db = helper.writableDatabase

        try {
            db?.beginTransaction()
            val values = ContentValues()
            bks.forEach {
                val extras = it.E
                // Only the first extra's py is stored. A null or empty extras list leaves py null.
                val py = if (extras.isNullOrEmpty()) {
                    null
                } else {
                    extras.first().py
                }
                values.put("stockName", it.N)
                // Example: S "0001" is stored as stockId "BK.0001".
                // StockDaoHelper.getStockTypeById recognises this form by its "BK" prefix.
                values.put("stockId", "BK.${it.S}")
                values.put("py", py)

                db?.insert(TABLE_NAME, null, values)
                values.clear()
            }
            db?.setTransactionSuccessful()
        } finally {
            db?.endTransaction()
            // The caller's list is emptied whether or not the inserts succeed.
            bks.clear()
        }
    }

    fun getBkByKeyword(keyWord: String): ArrayList<Stock> {
        subStock.clear()
        mapStock.clear()
        val db = helper.writableDatabase
        val cursor = db.query(
            TABLE_NAME, arrayOf("stockName", "stockId", "py"),
            "stockName LIKE ? OR stockId LIKE ? OR py LIKE ?",
            arrayOf("%$keyWord%", "%$keyWord%", "%$keyWord%"),
            null, null, null, 100.toString()
        )
        while (cursor.moveToNext()) {
            val stockName = cursor.getString(cursor.getColumnIndex("stockName"))
            val stockId = cursor.getString(cursor.getColumnIndex("stockId"))
            // Keying by stockId collapses duplicate rows into one entry, and the last name read
            // wins.
            mapStock[stockId] = stockName
        }


        val keySet = mapStock.keys
        for (item in keySet) {
            val stockName = mapStock[item] ?: ""
            val stock = Stock(item, stockName, TYPE_BLOCK)
            subStock.add(stock)
        }
        cursor.close()
        // Returns the shared list itself, so the next search clears and refills what the caller
        // holds.
        return subStock
    }

    fun getStockNameById(stockId: String): String {
        val db = helper.readableDatabase
        val cursor = db.query(
            TABLE_NAME,
            arrayOf("stockName", "stockId", "py"),
            "stockId=?", arrayOf(stockId), null, null, null
        )
        var stockName = ""
        while (cursor.moveToNext()) {
            // If several rows match, the last name is kept. If none match, the result is an empty
            // string.
            stockName = cursor.getString(cursor.getColumnIndex("stockName"))
        }
        cursor.close()
        return stockName
    }

    private const val TABLE_NAME = "bks"

    fun clean() {
        val db = helper.writableDatabase
        try {
            db.execSQL("delete from $TABLE_NAME")
        } catch (e: Exception) {
            db.close()
        }
    }


}
