/*
 * Builds the Room database holding stock_dict and exposes its DAO through companion fields. init
 * must run before stockDictDao is read, or the lateinit access throws.
 */
package com.zenvora.common.room

import android.app.Application

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * 功能: StockDict Database
 */
@Database(entities = [StockDictEntity::class], version = 1)
abstract class StockDictDatabase : RoomDatabase() {
    abstract fun stockDictDao(): StockDictDao

    companion object {
        private lateinit var stockDictDatabase: StockDictDatabase

        lateinit var stockDictDao: StockDictDao
            private set

        /**
         * Calling init again builds a new database and replaces both fields.
         */
        fun init(application: Application) {
            // With no migrations, any version change drops and recreates the table, so cached rows
            // are lost.
            stockDictDatabase = Room.databaseBuilder(
                application, StockDictDatabase::class.java, "stockDictDatabase"
            ).fallbackToDestructiveMigration().build()

            stockDictDao = stockDictDatabase.stockDictDao()
        }
    }
}
