/*
 * Room DAO over the stock_dict table, with lookups by code, category filters on the G column,
 * keyword searches and writes. Lookups return at most one row or null, while the keyword searches
 * return RxJava Observables.
 */
package com.zenvora.common.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Observable

/**
 * 功能: StockDict DAO
 */
@Dao
interface StockDictDao {
    @Query("SELECT * FROM stock_dict")
    fun getAll(): List<StockDictEntity>

    /**
     * Suffix match: code 600752 finds SH600752. LIMIT 1 keeps one row when several codes share
     * that ending, and an empty code matches any row.
     */
    @Query("SELECT * FROM stock_dict WHERE stockCode LIKE '%' || :code limit 1")
    fun getStockNameByCode(code: String): StockDictEntity?

    @Query("SELECT * FROM stock_dict WHERE stockCode = :stockCode limit 1")
    fun getStockNameByStockCode(stockCode: String): StockDictEntity?

    @Query("SELECT * FROM stock_dict WHERE stockCode = :stockCode limit 1")
    fun getBKNameByStockCode(stockCode: String): StockDictEntity?

    @Query("SELECT * FROM stock_dict WHERE G = '板块' AND stockCode LIKE '%' || :stockCode limit 1")
    fun getBKNameByCode(stockCode: String): StockDictEntity?

    @Query("SELECT * FROM stock_dict WHERE G = '板块'")
    fun getAllBK(): List<StockDictEntity>

    @Query("SELECT * FROM stock_dict WHERE G = '板块' OR G = '期数'")
    fun getAllBKAndQI(): List<StockDictEntity>

    /**
     * Substring match on name, code or pinyin initials within the block category, capped at 30
     * rows; Room re-emits when stock_dict changes.
     */
    @Query("SELECT * FROM stock_dict WHERE G = '板块' AND (name LIKE '%' || :keyWord || '%' OR stockCode LIKE '%' || :keyWord || '%' OR pinyinInitials LIKE '%' || :keyWord || '%') LIMIT 30")
    fun searchBkByKeyword(keyWord: String): Observable<List<StockDictEntity>>

    /**
     * Same matching as searchBkByKeyword, but limited to the two A-share G values.
     */
    @Query("SELECT * FROM stock_dict WHERE (G = '上证A股' OR G = '深证A股') AND (name LIKE '%' || :keyWord || '%' OR stockCode LIKE '%' || :keyWord || '%' OR pinyinInitials LIKE '%' || :keyWord || '%') LIMIT 30")
    fun searchStockByKeyword(keyWord: String): Observable<List<StockDictEntity>>

    /**
     * Uses the default ABORT conflict strategy. Entities with id 0 receive new ids, so reinserting
     * a stock duplicates it.
     */
    @Insert
    fun insertAll(vararg users: StockDictEntity)

    @Insert
    fun insertAll(users: List<StockDictEntity>)

    /**
     * Matches the row by its primary key id, so the entity must carry the id that was stored.
     */
    @Delete
    fun delete(user: StockDictEntity)

    @Query("DELETE FROM stock_dict")
    fun deleteAll()

    @Update
    fun update(user: StockDictEntity)

}
