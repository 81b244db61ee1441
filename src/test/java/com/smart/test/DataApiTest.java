/*
 * Robolectric tests of the storage layer: the question and English-store tables reached through
 * ProviderUtility, and the separate SQLiteDB record table. Each test writes rows with the app's
 * own insert calls, reads them back through its query and delete calls, and expects the tables to
 * start empty.
 */
package com.smart.test;

import android.content.Context;
import android.database.Cursor;

import com.smart.test.model.ProviderUtility;
import com.smart.test.model.QuestionTable;
import com.smart.test.model.SQLiteDB;
import com.smart.test.object.GrammarObject;
import com.smart.test.object.QuestionObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataApiTest {
	private Context context = RuntimeEnvironment.getApplication();

	/**
	 * Stores a grammar-type question with choices w, x, y and z and an empty fifth field; answer
	 * is the letter of the right choice.
	 */
	private void insertQuestion(String id, String level, String question, String answer) {
		ProviderUtility.insertQuestion(context, id, "grammar", level, question, "w", "x", "y", "z", "", answer);
	}

	@Test
	public void providerStoresAndReadsBackAQuestion() {
		insertQuestion("7", "a", "Pick the third", "C");

		ArrayList<QuestionObject> questions = ProviderUtility.getDataQuestions(context, null, null, null);
		assertEquals(1, questions.size());
		QuestionObject question = questions.get(0);
		assertEquals("Pick the third", question.getQuestionContent());
		assertEquals("a", question.getLevel());
		// Answer C marks only the third choice true.
		boolean[] right = { false, false, true, false };
		for (int i = 0; i < 4; i++) {
			assertEquals(right[i], question.getListChoiseContent().get(i).isTrue());
		}
	}

	@Test
	public void providerStoresAnEnglishStoreRowKeepingOnePerType() {
		ProviderUtility.insertEnglishStore(context, "1", "0", "grammar", "v1", "http://127.0.0.1/grammar1");
		ProviderUtility.insertEnglishStore(context, "2", "1", "grammar", "v2", "http://127.0.0.1/grammar2");
		ProviderUtility.insertEnglishStore(context, "3", "0", "exercise", "v1", "http://127.0.0.1/exercise1");

		// The second grammar insert replaces the first, so the grammar query returns only v2 and
		// the whole table holds two rows, one per type.
		ArrayList<GrammarObject> grammar = ProviderUtility.getEnglishStore(context, "type=?",
				new String[] { "grammar" }, null);
		assertEquals(1, grammar.size());
		assertEquals("v2", grammar.get(0).getName());
		assertEquals(2, ProviderUtility.getEnglishStore(context, null, null, null).size());
	}

	@Test
	public void sameLevelAndQuestionIdKeepsOneRowAndABadAnswerIsLeftOut() {
		insertQuestion("1", "a", "First", "a");
		// Same id 1 and level a as the row above, so this row replaces it; the level b row with
		// the same id is kept beside it.
		insertQuestion("1", "a", "First again", "b");
		insertQuestion("1", "b", "Same id, other level", "d");
		// E is not a letter from a to d. The row is stored, but getDataQuestions skips it, so the
		// read gives two rows. The delete below still finds it and leaves two rows for
		// deleteAllQuestion.
		insertQuestion("2", "a", "Bad answer", "E");

		ArrayList<QuestionObject> questions = ProviderUtility.getDataQuestions(context, null, null,
				QuestionTable.COLUMN_ID);
		assertEquals(2, questions.size());
		assertEquals("First again", questions.get(0).getQuestionContent());
		assertEquals("Same id, other level", questions.get(1).getQuestionContent());
		assertEquals(1, ProviderUtility.deleteQuestionItem(context, "a", "2"));
		assertEquals(2, ProviderUtility.deleteAllQuestion(context));
	}

	@Test
	public void sqliteDbStoresReadsBackAndDeletesARecord() {
		// open returns the database itself, so the call chains; insert returns the new row id,
		// which is above zero on success.
		SQLiteDB db = new SQLiteDB(context).open();
		long id = db.insert("120", "Lesson one", "03:15", "Teacher", "Greetings", "http://127.0.0.1/1.png", "short");
		assertTrue(id > 0);

		Cursor item = db.getDataItem(id);
		assertEquals("Lesson one", item.getString(item.getColumnIndex(SQLiteDB.KEY_VIDEO_NAME)));
		assertEquals("Teacher", item.getString(item.getColumnIndex(SQLiteDB.KEY_AUTHOR_NAME)));
		item.close();

		// An id with no row deletes nothing and gives false.
		assertFalse(db.deleteItem(id + 100));
		assertTrue(db.deleteItem(id));
		Cursor all = db.getDataAll();
		assertEquals(0, all.getCount());
		all.close();
		db.close();
	}
}
