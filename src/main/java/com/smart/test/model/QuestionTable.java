/*
 * Defines the question table's name and columns, and creates or recreates the table on a given
 * database. SQLiteHelper calls both static methods from its own callbacks, and ProviderUtility
 * uses the column names for its queries, inserts and deletes.
 */
package com.smart.test.model;

import android.database.sqlite.SQLiteDatabase;

import com.smart.test.utils.DLog;

public class QuestionTable {
	// Database table
		public static final String TABLE_QUESTION = "table_question";
		public static final String COLUMN_ID = "_id";
		/**
		 * This column is not unique in the schema. ProviderUtility treats level plus question_id
		 * as the key when it replaces rows.
		 */
		public static final String COLUMN_QUESTION_ID = "question_id";
		public static final String COLUMN_CATEGORY = "category";
		public static final String COLUMN_LEVEL = "level";
		public static final String COLUMN_QUESTION = "question";
		public static final String COLUMN_ANSWER_A = "answer_a";
		public static final String COLUMN_ANSWER_B = "answer_b";
		public static final String COLUMN_ANSWER_C = "answer_c";
		public static final String COLUMN_ANSWER_D = "answer_d";
		public static final String COLUMN_IMAGE_URL = "image_url";
		/**
		 * Holds one letter from a to d, which ProviderUtility turns into per-choice correctness
		 * flags.
		 */
		public static final String COLUMN_ANSWER = "answer";
		private static DLog log = new DLog();
		// Database creation SQL statement
		private static final String DATABASE_CREATE = "create table "
				+ TABLE_QUESTION + "(" + COLUMN_ID
				+ " integer primary key autoincrement, " + COLUMN_QUESTION_ID + " text not null, "+ COLUMN_CATEGORY + " text not null, "+ COLUMN_LEVEL + " text not null,"
				+ COLUMN_QUESTION + " text not null,"
				+ COLUMN_ANSWER_A + " text not null,"+ COLUMN_ANSWER_B + " text not null,"+ COLUMN_ANSWER_C + " text not null,"+ COLUMN_ANSWER_D + " text not null,"
				+ COLUMN_ANSWER + " text not null,"+ COLUMN_IMAGE_URL + " text not null"
				+ ");";

		public static void onCreate(SQLiteDatabase database) {
			database.execSQL(DATABASE_CREATE);
		}

		public static void onUpgrade(SQLiteDatabase database, int oldVersion,
				int newVersion) {
			log.w(QuestionTable.class.getName(), "Upgrading database from version "
					+ oldVersion + " to " + newVersion
					+ ", which will destroy all old data");
			// An upgrade discards every stored question, and onCreate then rebuilds the table
			// empty.
			database.execSQL("DROP TABLE IF EXISTS " + TABLE_QUESTION);
			onCreate(database);
		}

}
