/*
 * One SQLite file with two tables. The question bank is filled from JSON by insertQuestionData and
 * read in id order by getData. The more-apps rows are replaced with clearExtendAppData followed by
 * insertExtendAppData and read in stt order. An upgrade drops both tables and recreates them
 * empty, so all stored questions and apps are lost.
 */
package com.smart.test.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smart.test.object.ExtendAppObject;
import com.smart.test.utils.DLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The question bank the test draws from, and the more-apps rows last downloaded.
 */
public class MyDatabase extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "english_test.db";
	private static final int DATABASE_VERSION = 1;
	private static DLog log = new DLog();

	// Question table
	public static final String TABLE_QUESTION = "question";
	/**
	 * Auto-incremented, so the _id order used by getData is also insertion order.
	 */
	public static final String KEY_ID = "_id";
	public static final String STT = "stt";
	public static final String QUESTION_CONTENT = "question_content";
	public static final String A = "a";
	public static final String B = "b";
	public static final String C = "c";
	public static final String D = "d";
	public static final String ANSWER = "answer";
	public static final String LEVEL_QUESTION = "level_question";

	// Extend app table
	public static final String TABLE_EXTEND_APP = "extend_app";
	/**
	 * These column names also serve as the JSON keys that ServiceUtility reads from the feed.
	 */
	public static final String stt = "stt";
	public static final String name = "name";
	public static final String package_name = "package_name";
	public static final String image_url = "image_url";
	public static final String description = "description";

	public MyDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every question column is text except _id and stt, which are integers.
		db.execSQL("create table " + TABLE_QUESTION + " (" + KEY_ID + " integer primary key autoincrement, "
				+ STT + " integer, " + QUESTION_CONTENT + " text, " + A + " text, " + B + " text, " + C
				+ " text, " + D + " text, " + ANSWER + " text, " + LEVEL_QUESTION + " text);");
		// This table has no primary key, so inserting the same app twice stores two rows; clear
		// the table first to replace its contents.
		db.execSQL("create table " + TABLE_EXTEND_APP + " (" + stt + " integer, " + name + " text, "
				+ package_name + " text, " + image_url + " text, " + description + " text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Tables are dropped before being recreated, so a version bump loses all stored data.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUESTION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXTEND_APP);
		onCreate(db);
	}

	public Cursor getData() {
		// Returns an open cursor over all columns, sorted by _id, which the caller must close.
		return getReadableDatabase().query(TABLE_QUESTION, null, null, null, null, null, KEY_ID);
	}

	/**
	 * Stores the questions of the bank's JSON text: an array of objects keyed by the question
	 * columns. Text that is not such an array stores nothing.
	 */
	public void insertQuestionData(String json) {
		SQLiteDatabase db = getWritableDatabase();
		// One transaction covers the whole array. If any element is bad, for example the fifth
		// object lacks an answer key, the exception skips setTransactionSuccessful and the four
		// questions before it are rolled back as well.
		db.beginTransaction();
		try {
			JSONArray questions = new JSONArray(json);
			String[] columns = { STT, QUESTION_CONTENT, A, B, C, D, ANSWER, LEVEL_QUESTION };
			for (int i = 0; i < questions.length(); i++) {
				JSONObject question = questions.getJSONObject(i);
				ContentValues values = new ContentValues();
				for (String column : columns) {
					// getString throws when a key is missing and returns numbers as text, for
					// example 3 becomes "3"; the integer stt column stores it as a number again.
					values.put(column, question.getString(column));
				}
				db.insert(TABLE_QUESTION, null, values);
			}
			db.setTransactionSuccessful();
		} catch (JSONException e) {
			log.error("MyDatabase", "insertQuestionData: " + e.toString());
		} finally {
			db.endTransaction();
		}
	}

	public Cursor getExtendAppData() {
		// Same cursor contract as getData, but sorted by stt.
		return getReadableDatabase().query(TABLE_EXTEND_APP, null, null, null, null, null, stt);
	}

	public void clearExtendAppData() {
		getWritableDatabase().delete(TABLE_EXTEND_APP, null, null);
	}

	/**
	 * Each row is inserted on its own with no transaction around the loop; insert returns -1 on a
	 * failed row instead of throwing, and the loop carries on.
	 */
	public void insertExtendAppData(ArrayList<ExtendAppObject> list) {
		SQLiteDatabase db = getWritableDatabase();
		for (ExtendAppObject app : list) {
			ContentValues values = new ContentValues();
			values.put(stt, app.getStt());
			values.put(name, app.getName());
			values.put(package_name, app.getPackageName());
			values.put(image_url, app.getImageUrl());
			values.put(description, app.getDescription());
			db.insert(TABLE_EXTEND_APP, null, values);
		}
	}
}
