package com.smart.test.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Wrapper for a separate database file with its own table and version constant; SQLiteHelper's
 * onCreate calls onCreate here, while onUpgrade only runs if something calls it.
 */
public class SQLiteDB {

	public static final String DATABASE_VERSION_KEY = "DATABASE_VERSION_KEY";

	// The index (key) column name for use in where clauses.
	public static final String KEY_ID = "_id";

	public static final String KEY_AUTHOR_NAME = "AuthorName";
	public static final String KEY_DESCRIPTION = "Description";
	public static final String KEY_DURATION_TIME = "DurationTime";
	public static final String KEY_VIEW_COUNT = "ViewCount";
	public static final String KEY_VIDEO_NAME = "VideoName";
	public static final String KEY_VIDEO_ID = "VideoId";
	public static final String KEY_TIME_UPLOAD = "TimeUpload";
	public static final String KEY_VIDEO_STYLE = "VideoStyle";
	public static final String KEY_IMAGE_URL = "ImageUrl";

	public static final String DATABASE_NAME = "CARTOON_DATA";
	public static final String DATABASE_TABLE_NAME = "CARTOON_TABLE";

	// Track DB version if a new version of your app changes the format.
	public static final int DATABASE_VERSION = 2;
	public static final String TAG = "DATABASE SQLITE";

	/**
	 * Every column is NOT NULL; insert stores VideoId and TimeUpload as empty text.
	 */
	private static final String DATABASE_CREATE = "create table "
			+ DATABASE_TABLE_NAME
			+ " (_id integer primary key autoincrement, " + KEY_VIDEO_ID
			+ " text not null, " + KEY_VIDEO_STYLE + " text not null, "
			+ KEY_VIEW_COUNT + " text not null, " + KEY_VIDEO_NAME
			+ " text not null," + KEY_DURATION_TIME + " text not null,"
			+ KEY_AUTHOR_NAME + " text not null," + KEY_DESCRIPTION
			+ " text not null," + KEY_TIME_UPLOAD + " text not null,"
			+ KEY_IMAGE_URL + " text not null" + ");";

	private SQLiteHelper sqLiteHelper;

	private SQLiteDatabase db;

	private Context context;

	/**
	 * Only stores the context; open or openToRead must be called before any query, insert or
	 * delete, or db is null.
	 */
	public SQLiteDB(Context c) {
		context = c;
	}

	public static void onCreate(SQLiteDatabase db) {
		Log.w(TAG, DATABASE_CREATE);
		db.execSQL(DATABASE_CREATE);
	}

	// Method is called during an upgrade of the database,
	// e.g. if you increase the database version
	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_NAME);
		onCreate(db);
	}

	/**
	 * Opens through SQLiteHelper, whose onCreate builds CARTOON_TABLE beside the question and
	 * english tables.
	 */
	public SQLiteDB openToRead() throws SQLException {
		sqLiteHelper = new SQLiteHelper(context, DATABASE_NAME, null,
				DATABASE_VERSION);
		db = sqLiteHelper.getReadableDatabase();

		return this;
	}

	public SQLiteDB open() throws SQLException {
		sqLiteHelper = new SQLiteHelper(context, DATABASE_NAME, null,
				DATABASE_VERSION);
		db = sqLiteHelper.getWritableDatabase();

		return this;
	}

	/**
	 * Throws NullPointerException if neither open method was called first.
	 */
	public void close() {
		sqLiteHelper.close();
	}

	public long insert(String viewCount, String videoName,
			String durationTime, String authorName, String description,
			String cartoonImageUrl, String videoStyle) {

		ContentValues contentValues = new ContentValues();

		contentValues.put(KEY_VIEW_COUNT, viewCount);

		contentValues.put(KEY_VIDEO_NAME, videoName);

		contentValues.put(KEY_VIDEO_STYLE, videoStyle);

		contentValues.put(KEY_DURATION_TIME, durationTime);

		contentValues.put(KEY_AUTHOR_NAME, authorName);

		contentValues.put(KEY_DESCRIPTION, description);

		contentValues.put(KEY_IMAGE_URL, cartoonImageUrl);

		contentValues.put(KEY_VIDEO_ID, "");

		contentValues.put(KEY_TIME_UPLOAD, "");

		return db.insert(DATABASE_TABLE_NAME, null, contentValues);

	}

	public boolean deleteItem(long rowIndex) {

		// Returns true only if at least one row matched the given id.
		return db.delete(DATABASE_TABLE_NAME, KEY_ID + "=" + rowIndex, null) > 0;

	}

	public int deleteAll() {
		return db.delete(DATABASE_TABLE_NAME, null, null);

	}

	public Cursor getDataAll() {
		String[] columns = { KEY_ID, KEY_VIEW_COUNT, KEY_VIDEO_NAME,
				KEY_DURATION_TIME, KEY_AUTHOR_NAME, KEY_DESCRIPTION,
				KEY_IMAGE_URL };
		return db.query(DATABASE_TABLE_NAME, columns, null, null,
				null, null, null);
	}

	/**
	 * The cursor is moved to the first row; for an unknown id it is empty and moveToFirst leaves
	 * it with no current row.
	 */
	public Cursor getDataItem(long idItem) throws SQLException {

		Cursor mCursor = db.query(true, DATABASE_TABLE_NAME, new String[] {
				KEY_ID, KEY_VIEW_COUNT, KEY_VIDEO_NAME, KEY_DURATION_TIME,
				KEY_AUTHOR_NAME, KEY_DESCRIPTION, KEY_IMAGE_URL }, KEY_ID + "="
				+ idItem, null, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;

	}

}
