/*
 * Opens a version-1 SQLite file whose single table depends on the file name. "stock.db" gets the
 * stocks table with a type column, and any other name gets the bks table without one.
 */
package com.zenvora.common.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class StockSQLiteHelper(context: Context, val name: String, verson: Int = VERSON) :
	SQLiteOpenHelper(context, name, null, verson) {

	companion object {
		private const val VERSON = 1
	}

	override fun onCreate(db: SQLiteDatabase) {
		// The table is created only when the file is first made, so each file keeps the schema
		// chosen at that time.
		if (name == StockDaoHelper.DB_NAME) {
			val sql =
				"create table stocks(_id integer primary key autoincrement,stockName varchar(20),stockId varchar(20),py varchar(20),type varchar(20));"

			db.execSQL(sql)
		} else {
			val sql =
				"create table bks(_id integer primary key autoincrement,stockName varchar(20),stockId varchar(20),py varchar(20));"
			db.execSQL(sql)
		}
	}

	override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
	}
}
