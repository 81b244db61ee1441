/*
 * Maps two content URIs, one per table, through a UriMatcher onto SQLiteHelper's database, and
 * passes query, insert, delete and update straight to it. Each write notifies observers of its
 * URI, and query cursors are registered on that same URI, so open cursors learn of later changes.
 * Any other URI makes getTable throw IllegalArgumentException, so every operation fails on it.
 */
package com.smart.test.model;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * The question and english-store tables of english_table.db, for ProviderUtility.
 */
public class ProjectContentProvider extends ContentProvider {
	public static final String AUTHORITY = "com.smart.test.app.provider";
	public static final Uri CONTENT_URI_QUESTION = Uri.parse("content://" + AUTHORITY + "/"
			+ QuestionTable.TABLE_QUESTION);
	public static final Uri CONTENT_URI_ENGLISH_STORE = Uri.parse("content://" + AUTHORITY + "/"
			+ TableEnglish.TABLE_ENGLISH);

	private static final int QUESTION = 1;
	private static final int ENGLISH_STORE = 2;
	/**
	 * With NO_MATCH, an unregistered URI matches as -1 and falls to the default case of getTable.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI(AUTHORITY, QuestionTable.TABLE_QUESTION, QUESTION);
		uriMatcher.addURI(AUTHORITY, TableEnglish.TABLE_ENGLISH, ENGLISH_STORE);
	}

	private SQLiteHelper database;

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened on first use.
		database = new SQLiteHelper(getContext());
		return true;
	}

	private String getTable(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case QUESTION:
			return QuestionTable.TABLE_QUESTION;
		case ENGLISH_STORE:
			return TableEnglish.TABLE_ENGLISH;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = database.getReadableDatabase().query(getTable(uri), projection, selection, selectionArgs,
				null, null, sortOrder);
		// Lets observers of the cursor hear the notifyChange calls that the write methods make on
		// this URI.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = database.getWritableDatabase().insert(getTable(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		// insert returns -1 when it fails, so a failed insert yields this URI ending in /-1.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = database.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = database.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Both tables get a directory MIME type, for example
		// vnd.android.cursor.dir/vnd.com.smart.test.app.provider. followed by the table name.
		return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + getTable(uri);
	}
}
