/*
 * Holds the english-store table's name and columns, and creates or rebuilds the table on a given
 * database when SQLiteHelper's callbacks call it.
 */
package com.smart.test.model;

import android.database.sqlite.SQLiteDatabase;

import com.smart.test.utils.DLog;

public class TableEnglish {
	// Database table
		public static final String TABLE_ENGLISH = "table_english";
		public static final String COLUMN_ID = "_id";
		public static final String COLUMN_TABLE_ENGLISH_ID = "table_english_id";
		public static final String COLUMN_CHANGE = "change";
		/**
		 * ProviderUtility deletes by this column before each insert, so it acts as the key for
		 * replacing rows.
		 */
		public static final String COLUMN_TYPE = "type";
		/**
		 * getEnglishStore passes this column's value as the first GrammarObject argument.
		 */
		public static final String COLUMN_VERSION = "version";
		public static final String COLUMN_URL = "url";
		private static DLog log = new DLog();
		// Database creation SQL statement
		private static final String DATABASE_CREATE = "create table "
				+ TABLE_ENGLISH + "(" + COLUMN_ID
				+ " integer primary key autoincrement, " + COLUMN_TABLE_ENGLISH_ID + " text not null, "+ COLUMN_CHANGE + " text not null, "+ COLUMN_TYPE + " text not null, "
				+ COLUMN_VERSION + " text not null, "
				+ COLUMN_URL + " text not null"
				+ ");";

		public static void onCreate(SQLiteDatabase database) {
			database.execSQL(DATABASE_CREATE);
		}

		public static void onUpgrade(SQLiteDatabase database, int oldVersion,
				int newVersion) {
			log.w(TableEnglish.class.getName(), "Upgrading database from version "
					+ oldVersion + " to " + newVersion
					+ ", which will destroy all old data");
			// An upgrade loses every stored row, and onCreate then makes an empty table.
			database.execSQL("DROP TABLE IF EXISTS " + TABLE_ENGLISH);
			onCreate(database);
		}

}
