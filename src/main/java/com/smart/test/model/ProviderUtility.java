/*
 * Reads and writes the question and english-store tables through the app's content provider,
 * turning cursor rows into GrammarObject and QuestionObject lists and argument values into
 * ContentValues rows. Both insert methods first delete any row with the same key (type for the
 * english store, level plus question id for questions), so repeated inserts replace a row rather
 * than duplicate it. The insert and delete methods are static synchronized and so share one
 * class-wide lock. The inserts call the deletes while holding that lock, which Java's reentrant
 * monitors allow. The read methods return an empty list when the query gives no cursor.
 */
package com.smart.test.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.smart.test.object.ChoiseContentObject;
import com.smart.test.object.GrammarObject;
import com.smart.test.object.QuestionObject;
import com.smart.test.object.QuestionTyle;
import com.smart.test.utils.DLog;

import java.util.ArrayList;

public class ProviderUtility {
	private static DLog log = new DLog();
	/**
	 * Tag under which every error in this class is logged.
	 */
	private final static String TAG = "English";

	/**
	 * Passes the caller's selection, arguments and sort order straight to the resolver, and builds
	 * one GrammarObject per row from the version and url columns.
	 */
	public static ArrayList<GrammarObject> getEnglishStore(Context context,
			String where, String[] whereArgs, String order) {
		ArrayList<GrammarObject> listGrammar = new ArrayList<GrammarObject>();
		String[] projection = { TableEnglish.COLUMN_ID,
				TableEnglish.COLUMN_TABLE_ENGLISH_ID,
				TableEnglish.COLUMN_CHANGE, TableEnglish.COLUMN_VERSION,
				TableEnglish.COLUMN_URL, TableEnglish.COLUMN_TYPE };
		Cursor cursor = context.getContentResolver().query(
				ProjectContentProvider.CONTENT_URI_ENGLISH_STORE, projection,
				where, whereArgs, order);
		if (cursor != null) {
			try {
				// Walks the rows by index. An exception part-way is caught below, so rows already
				// added are still returned and the cursor is still closed.
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					// The version column becomes the GrammarObject's first constructor argument
					// and url its second.
					String grammarName = cursor
							.getString(cursor
									.getColumnIndex(TableEnglish.COLUMN_VERSION));
					String grammarContent = cursor.getString(cursor
							.getColumnIndex(TableEnglish.COLUMN_URL));

					GrammarObject grammarObject = new GrammarObject(
							grammarName, grammarContent);

					listGrammar.add(grammarObject);
				}
			} catch (Exception e) {
				log.error(TAG, "fillDataGrammar: " + e.toString());
			}
			cursor.close();
		}
		return listGrammar;
	}

	/**
	 * Follows the same pattern as getEnglishStore. Each row becomes a single-choice QuestionObject
	 * with id 0 and four choices, whose correctness comes from the row's answer letter.
	 */
	public static ArrayList<QuestionObject> getDataQuestions(Context context,
			String where, String[] whereArgs, String order) {
		ArrayList<QuestionObject> listQuestion = new ArrayList<QuestionObject>();
		String[] projection = { QuestionTable.COLUMN_ID,
				QuestionTable.COLUMN_QUESTION_ID,
				QuestionTable.COLUMN_CATEGORY, QuestionTable.COLUMN_LEVEL,
				QuestionTable.COLUMN_QUESTION, QuestionTable.COLUMN_ANSWER_A,
				QuestionTable.COLUMN_ANSWER_B, QuestionTable.COLUMN_ANSWER_C,
				QuestionTable.COLUMN_ANSWER_D, QuestionTable.COLUMN_IMAGE_URL,
				QuestionTable.COLUMN_ANSWER };
		Cursor cursor = context.getContentResolver().query(
				ProjectContentProvider.CONTENT_URI_QUESTION, projection, where,
				whereArgs, order);
		if (cursor != null) {
			try {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					String questionId = cursor
							.getString(cursor
									.getColumnIndex(QuestionTable.COLUMN_QUESTION_ID));
					String questionContent = cursor
							.getString(cursor
									.getColumnIndex(QuestionTable.COLUMN_QUESTION));
					String answer_a_Content = cursor
							.getString(cursor
									.getColumnIndex(QuestionTable.COLUMN_ANSWER_A));
					String answer_b_Content = cursor
							.getString(cursor
									.getColumnIndex(QuestionTable.COLUMN_ANSWER_B));
					String answer_c_Content = cursor
							.getString(cursor
									.getColumnIndex(QuestionTable.COLUMN_ANSWER_C));
					String answer_d_Content = cursor
							.getString(cursor
									.getColumnIndex(QuestionTable.COLUMN_ANSWER_D));
					String imageUrl = cursor
							.getString(cursor
									.getColumnIndex(QuestionTable.COLUMN_IMAGE_URL));
					String answer = cursor
							.getString(cursor
									.getColumnIndex(QuestionTable.COLUMN_ANSWER));
					String category = cursor.getString(cursor
							.getColumnIndex(QuestionTable.COLUMN_CATEGORY));
					String level = cursor.getString(cursor
							.getColumnIndex(QuestionTable.COLUMN_LEVEL));
					// The per-row try logs and skips one bad row while the loop goes on to the
					// next.
					try {
						// An answer outside a to d gives an empty string, which splits to a single
						// element, so rightAnswer[1] throws and the row is dropped.
						String answerFlags = convertAnswerStringToArray(answer);
						// For answer "B", the conversion gives "0,1,0,0" and the split gives
						// [0,1,0,0], so only choice b is marked right.
						String[] rightAnswer = answerFlags.split(",");

						ArrayList<ChoiseContentObject> listChoice = new ArrayList<ChoiseContentObject>();
						// Choices keep a-to-d order so that index i of rightAnswer matches choice
						// i. The third argument is always false here.
						listChoice.add(new ChoiseContentObject(answer_a_Content,
								rightAnswer[0].equals("1"), false));
						listChoice.add(new ChoiseContentObject(answer_b_Content,
								rightAnswer[1].equals("1"), false));
						listChoice.add(new ChoiseContentObject(answer_c_Content,
								rightAnswer[2].equals("1"), false));
						listChoice.add(new ChoiseContentObject(answer_d_Content,
								rightAnswer[3].equals("1"), false));

						QuestionObject objectQuestion = new QuestionObject(0,
								questionContent, listChoice, imageUrl,
								QuestionTyle.SINGLE_CHOICE, category, level);
						listQuestion.add(objectQuestion);
					} catch (Exception e) {
						log.error(TAG, "fillDataQuestion 1: " + e.toString());
					}
				}
			} catch (Exception e) {
				log.error(TAG, "fillDataQuestion: " + e.toString());
			}
			cursor.close();
		}
		return listQuestion;
	}

	/**
	 * Deletes any rows with the same type, then inserts the new row, so entries added only through
	 * this method stay one per type.
	 */
	public static synchronized void insertEnglishStore(Context context,
			String table_english_id, String change, String type,
			String version, String url) {
		ContentValues values = new ContentValues();
		values.put(TableEnglish.COLUMN_TABLE_ENGLISH_ID, table_english_id);
		values.put(TableEnglish.COLUMN_CHANGE, change);
		values.put(TableEnglish.COLUMN_VERSION, version);
		values.put(TableEnglish.COLUMN_TYPE, type);
		values.put(TableEnglish.COLUMN_URL, url);
		// A failed delete is ignored so that the insert still runs. deleteEnglishStoreItem already
		// catches its own exceptions and returns 0.
		try {
			deleteEnglishStoreItem(context, type);
		} catch (Exception e) {
		}
		context.getContentResolver().insert(
				ProjectContentProvider.CONTENT_URI_ENGLISH_STORE, values);
	}

	/**
	 * Replaces the question that matches both level and question_id. The same id under another
	 * level is kept as a separate row.
	 */
	public synchronized static void insertQuestion(Context context,
			String question_id, String category, String level, String question,
			String answer_a, String answer_b, String answer_c,
			String answer_d, String url_image, String answer) {
		ContentValues values = new ContentValues();
		values.put(QuestionTable.COLUMN_QUESTION_ID, question_id);
		values.put(QuestionTable.COLUMN_CATEGORY, category);
		values.put(QuestionTable.COLUMN_LEVEL, level);
		values.put(QuestionTable.COLUMN_QUESTION, question);
		values.put(QuestionTable.COLUMN_ANSWER_A, answer_a);
		values.put(QuestionTable.COLUMN_ANSWER_B, answer_b);
		values.put(QuestionTable.COLUMN_ANSWER_C, answer_c);
		values.put(QuestionTable.COLUMN_ANSWER_D, answer_d);
		values.put(QuestionTable.COLUMN_IMAGE_URL, url_image);
		values.put(QuestionTable.COLUMN_ANSWER, answer);
		try {
			deleteQuestionItem(context, level, question_id);
		} catch (Exception e) {
		}
		context.getContentResolver().insert(
				ProjectContentProvider.CONTENT_URI_QUESTION, values);
	}

	/**
	 * Deletes the rows matching level and question_id through bound arguments and returns the
	 * count. Any exception leaves the result at 0, so 0 can mean either no match or a failure.
	 */
	public static synchronized int deleteQuestionItem(Context context,
			String level, String question_id) {
		int result = 0;
		String where;
		try {
			where = QuestionTable.COLUMN_LEVEL + "=? AND "
					+ QuestionTable.COLUMN_QUESTION_ID + "=?";
			result = context.getContentResolver().delete(
					ProjectContentProvider.CONTENT_URI_QUESTION, where,
					new String[] { level, question_id });
		} catch (Exception e) {
			e.getMessage();
		}
		return result;
	}

	/**
	 * Deletes every english-store row whose type equals the argument and returns how many were
	 * removed, or 0 if the resolver threw.
	 */
	public static synchronized int deleteEnglishStoreItem(Context context,
			String englishType) {
		int result = 0;
		String where;
		try {
			where = TableEnglish.COLUMN_TYPE + "=?";
			result = context.getContentResolver().delete(
					ProjectContentProvider.CONTENT_URI_ENGLISH_STORE, where,
					new String[] { englishType });
		} catch (Exception e) {
			e.getMessage();
		}
		return result;
	}

	/**
	 * A null selection deletes every question row. The method returns the number removed, or 0 on
	 * an exception.
	 */
	public static synchronized int deleteAllQuestion(Context context) {
		int result = 0;
		try {
			result = context.getContentResolver().delete(
					ProjectContentProvider.CONTENT_URI_QUESTION, null, null);
		} catch (Exception e) {
			e.getMessage();
		}
		return result;
	}

	/**
	 * Removes every english-store row with a null selection and returns the count, or 0 on an
	 * exception.
	 */
	public static synchronized int deleteAllGrammar(Context context) {
		int result = 0;
		try {
			result = context.getContentResolver().delete(
					ProjectContentProvider.CONTENT_URI_ENGLISH_STORE, null,
					null);
		} catch (Exception e) {
			e.getMessage();
		}
		return result;
	}

	/**
	 * Maps a case-insensitive letter to four comma-separated flags, one per choice from a to d.
	 * Input such as "aa" or "" falls through, and a null argument throws NullPointerException at
	 * the first equalsIgnoreCase.
	 */
	public static String convertAnswerStringToArray(String answerText) {
		if (answerText.equalsIgnoreCase("a"))
			return "1,0,0,0";
		if (answerText.equalsIgnoreCase("b"))
			return "0,1,0,0";
		if (answerText.equalsIgnoreCase("c"))
			return "0,0,1,0";
		if (answerText.equalsIgnoreCase("d"))
			return "0,0,0,1";
		return "";
	}
}
