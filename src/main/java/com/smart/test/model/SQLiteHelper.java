/*
 * Opens a SQLite database and builds every table on first creation. On a version change it
 * rebuilds only the question and english tables.
 */
package com.smart.test.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "english_table.db";
	/**
	 * If the stored version is lower than this, SQLiteOpenHelper calls onUpgrade, which empties
	 * both of those tables.
	 */
	private static final int DATABASE_VERSION = 2;

	/**
	 * Opens english_table.db, while SQLiteDB passes its own name through the other constructor.
	 */
	public SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Creates the question, english and SQLiteDB's cartoon tables in one database.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		QuestionTable.onCreate(db);
		TableEnglish.onCreate(db);
		SQLiteDB.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		QuestionTable.onUpgrade(database, oldVersion, newVersion);
		TableEnglish.onUpgrade(database, oldVersion, newVersion);
	}

}
