/*
 * Keeps a local stock search index in "stock.db", with one row per stock holding a market-prefixed
 * id, a pinyin value and a numeric type stored as text. insertStocks fills the index inside a
 * transaction, and getStockByKeyword searches it. The ById methods read single fields back, and
 * getStockNamesById repeats the name lookup for each id in a list. The search list and maps are
 * shared and cleared at the start of each search, so every search returns the same list object,
 * refilled.
 */
package com.zenvora.common.db

import android.content.ContentValues
import android.util.ArrayMap

import com.blankj.utilcode.util.Utils
import com.zenvora.base.TYPE_BLOCK
import com.zenvora.http.bean.Stock
import com.zenvora.http.bean.StockDictBean

object StockDaoHelper {

    /**
     * Lazy, so the database is not opened until the first call that needs it.
     */
    private val helper: StockSQLiteHelper by lazy {
        StockSQLiteHelper(
            Utils.getApp(),
            DB_NAME
        )
    }
    private val subStock by lazy { ArrayList<Stock>() }
    private val mapStock by lazy { ArrayMap<String, String>() }
    private val mapStockType by lazy { ArrayMap<String, Int>() }

    fun insertStocks(
        stocks: ArrayList<StockDictBean>,
        market: String,
        type: Int
    ) {

        val db = helper.writableDatabase

        try {
            db?.beginTransaction()
            val values = ContentValues()
            stocks.forEach {
                val extras = it.E
                val py = if (extras.isNullOrEmpty()) {
                    null
                } else {
                    extras.first().py
                }
                values.put("stockName", it.N)
                // Example: market "SH" with S "600000" gives stockId "SH.600000".
                values.put("stockId", "${market}.${it.S}")
                values.put("py", py)
                // Type is stored as text and parsed back with toInt when read.
                values.put("type", type.toString())

                db?.insert(TABLE_NAME, null, values)
                values.clear()
            }
            db?.setTransactionSuccessful()
        } finally {
            db?.endTransaction()
            // The caller's list is emptied whether or not the transaction commits.
            stocks.clear()
        }
    }


    fun getStockByKeyword(keyWord: String): ArrayList<Stock> {
        subStock.clear()
        mapStock.clear()
        mapStockType.clear()
        val db = helper.readableDatabase
        // The keyword is a substring match on name, id or pinyin, and at most 100 rows are
        // returned.
        val cursor = db.query(
            TABLE_NAME, arrayOf("stockName", "stockId", "py", "type"),
            "stockName LIKE ? OR stockId LIKE ? OR py LIKE ?",
            arrayOf("%$keyWord%", "%$keyWord%", "%$keyWord%"),
            null, null, null, 100.toString()
        )
        while (cursor.moveToNext()) {
            val stockName = cursor.getString(cursor.getColumnIndex("stockName"))
            val stockId = cursor.getString(cursor.getColumnIndex("stockId"))
            val stockType = cursor.getString(cursor.getColumnIndex("type"))
            mapStock[stockId] = stockName
            // toInt throws if the stored type is null or not numeric.
            mapStockType[stockId] = stockType.toInt()
        }


        val keySet = mapStock.keys
        for (item in keySet) {
            val stockName = mapStock[item] ?: ""
            val stockType = mapStockType[item] ?: 0
            // Because keys come from the id map, a stock that appears in several rows is returned
            // once, carrying the last name and type read.
            val stock = Stock(item, stockName, stockType)
            subStock.add(stock)
        }
        cursor.close()
        return subStock
    }
    fun isNotrhStock(stockId: String): Boolean {
        // Result reflects the last matching row: a null isNorthStock value counts as "0", and no
        // matching row gives false.
        var isNorth = false
        val db = helper.readableDatabase
        val cursor = db.query(
            TABLE_NAME, arrayOf("stockName", "stockId", "py", "type", "isNorthStock"),
            "stockId=?", arrayOf(stockId), null, null, null
        )
        while (cursor.moveToNext()) {
            val isNorthStock = cursor.getString(cursor.getColumnIndex("isNorthStock")) ?: "0"
            if (isNorthStock != "0") {
                isNorth = true
            } else isNorth = false
        }
        cursor.close()
        return isNorth
    }


    fun getStockNameById(stockId: String): String {
        val db = helper.readableDatabase
        val cursor = db.query(
            TABLE_NAME,
            arrayOf("stockName", "stockId", "py", "type"),
            "stockId=?", arrayOf(stockId), null, null, null
        )
        var stockName = ""
        while (cursor.moveToNext()) {
            stockName = cursor.getString(cursor.getColumnIndex("stockName")) ?: ""
        }
        cursor.close()
        return stockName
    }
    fun getStockTypeById(stockId: String): Int {
        // Ids starting with "BK" are answered without a query, since blocks are stored in bk.db
        // rather than this table.
        if (stockId.startsWith("BK")){
          return TYPE_BLOCK
        }
        val db = helper.readableDatabase
        val cursor = db.query(
            TABLE_NAME,
            arrayOf("stockName", "stockId", "py", "type"),
            "stockId=?", arrayOf(stockId), null, null, null
        )
        // Stays -1 when no row matches the id.
        var stockType = -1
        while (cursor.moveToNext()) {
            val type = cursor.getString(cursor.getColumnIndex("type"))
            stockType= type.toInt()
        }
        cursor.close()
        return stockType
    }

    fun getStockNamesById(stockIds: ArrayList<String>): ArrayList<String> {
        val stockNames = arrayListOf<String>()
        // Runs one query per id. The output keeps the input order and holds "" for unknown ids.
        for (stockId in stockIds) {
            stockNames.add(getStockNameById(stockId))
        }
        return stockNames
    }

    private const val TABLE_NAME = "stocks"
    /**
     * Public so StockSQLiteHelper can choose which table to create from the file name.
     */
    const val DB_NAME = "stock.db"

    fun clean() {
        val db = helper.writableDatabase
        try {
            db.execSQL("delete from $TABLE_NAME")
        } catch (e: Exception) {
            db.close()
        }
    }


}
