/*
 * Robolectric tests of taking a test. The setup screen saves the number of questions, questions
 * per page, time and level to EnglishTestSharedPreferences. The test screen pages the chosen
 * questions, records answers and counts down, and the result screen scores the answers and turns
 * on review. Most tests first load the bank with AppTestSupport.startMainScreen, since the setup
 * and test screens draw on MainCategoryActivity's static lists. GlobalValue.isReview is shared
 * state, and the tests set it directly to reach review behaviour in the back button, the question
 * rows and the result screen.
 */
package com.smart.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.smart.test.activity.IntroductionBeforTestActivity;
import com.smart.test.activity.MainCategoryActivity;
import com.smart.test.activity.ResultActivity;
import com.smart.test.activity.TestingActivity;
import com.smart.test.adapter.QuestionAdapter;
import com.smart.test.app.GlobalValue;
import com.smart.test.app.R;
import com.smart.test.model.EnglishTestSharedPreferences;
import com.smart.test.object.ChoiseContentObject;
import com.smart.test.object.QuestionObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestFlowTest {
	/**
	 * Written here and read back by the setup, test and result screens through the same
	 * preferences.
	 */
	private EnglishTestSharedPreferences preferences;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
		preferences = new EnglishTestSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private void saveChoices(int questions, int inPage, String time, String level) {
		preferences.putNumber_Of_Question_In_A_Testing(questions);
		preferences.putNumber_Of_A_Page(inPage);
		preferences.putTimeTest(time);
		preferences.putLevelTest(level);
	}

	/** The bank loaded by the main screen, then the test as the setup screen opens it. */
	private ActivityController<TestingActivity> startTest(String time) throws Exception {
		// The bank has to load before the test screen picks from it; the test then runs five
		// questions, two a page, at level Elementary.
		AppTestSupport.startMainScreen();
		saveChoices(5, 2, time, "Elementary");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestingActivity.class);
		intent.putExtra("TEST_TYPE", "Introduction");
		ActivityController<TestingActivity> testing = Robolectric.buildActivity(TestingActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return testing;
	}

	private static ListView page(TestingActivity testing, int index) {
		ViewPager pager = (ViewPager) testing.findViewById(R.id.pager);
		Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, index);
		// Each page fragment's root holds the page's ListView as its first child.
		return (ListView) ((ViewGroup) fragment.getView()).getChildAt(0);
	}

	/** The remaining time, as the action bar shows it. */
	private static TextView timeItem(TestingActivity testing) {
		// Searched from the decor view, since the time item lives in the action bar rather than
		// the content view.
		return (TextView) testing.getWindow().getDecorView().findViewById(R.id.action_time);
	}

	/**
	 * Sets the user's pick to choice and clears the other three, so an index outside 0 to 3 clears
	 * all four.
	 */
	private static void choose(QuestionObject question, int choice) {
		for (int i = 0; i < 4; i++) {
			question.getListChoiseContent().get(i).setUserChoise(i == choice);
		}
	}

	/**
	 * Index of the first true choice; with no true choice it runs past the fourth and get throws.
	 */
	private static int rightChoice(QuestionObject question) {
		int i = 0;
		while (!question.getListChoiseContent().get(i).isTrue()) {
			i++;
		}
		return i;
	}

	@Test
	public void setupRestoresTheSavedChoicesAndStartSavesThemAndOpensTheTest() throws Exception {
		AppTestSupport.startMainScreen();
		saveChoices(10, 3, "20 minutes", "Advanced");
		IntroductionBeforTestActivity setup = Robolectric.buildActivity(IntroductionBeforTestActivity.class).setup()
				.get();
		int[] spinners = { R.id.spinner_number_of_question, R.id.spinner_questions_in_page, R.id.spinner_time_test,
				R.id.spinner_level };
		// The saved 10, 3, 20 minutes and Advanced come back as spinner positions 1, 2, 2 and 2.
		int[] restored = { 1, 2, 2, 2 };
		for (int i = 0; i < 4; i++) {
			assertEquals(restored[i], ((Spinner) setup.findViewById(spinners[i])).getSelectedItemPosition());
		}

		((Spinner) setup.findViewById(R.id.spinner_level)).setSelection(0);
		// Idling lets the spinner's selection take effect before Start; position 0 of the level
		// list is Elementary, which Start then saves.
		ShadowLooper.idleMainLooper();
		setup.findViewById(R.id.start_btn).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals(10, preferences.getNumber_Of_Question_In_A_Testing());
		assertEquals(3, preferences.getNumber_In_A_Page());
		assertEquals("20 minutes", preferences.getTimeTest());
		assertEquals("Elementary", preferences.getLevelTest());
		assertEquals(TestingActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent()
				.getClassName());
	}

	@Test
	public void setupWithAnEmptyBankShowsTheDataErrorAndOpensNothing() {
		IntroductionBeforTestActivity setup = Robolectric.buildActivity(IntroductionBeforTestActivity.class).setup()
				.get();
		// With no bank loaded, Start shows a toast and opens nothing.
		setup.findViewById(R.id.start_btn).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals("No question data, sorry!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(setup).getNextStartedActivity());
	}

	@Test
	public void testHoldsTheChosenQuestionsOnPagesAndCountsDown() throws Exception {
		TestingActivity testing = startTest("10 minutes").get();

		assertEquals(5, TestingActivity.questionList.size());
		for (int i = 0; i < 5; i++) {
			// Level Elementary draws only on the level a list.
			assertTrue(MainCategoryActivity.listQuestionLocal_a.contains(TestingActivity.questionList.get(i)));
		}
		// 5 questions at 2 a page round up to 3 pages.
		assertEquals(3, ((ViewPager) testing.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(5, ((Gallery) testing.findViewById(R.id.gallery_index_question)).getAdapter().getCount());
		assertEquals(View.GONE, testing.findViewById(R.id.empty).getVisibility());

		// After 1 s of a 10-minute test the bar shows a leading space, 9 minutes and 50 to 59
		// seconds.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(timeItem(testing).getText().toString().matches(" 9:5\\d"));
	}

	@Test
	public void pickingAnAnswerMarksItAndItsIndexCellAndASecondPickMovesTheMark() throws Exception {
		TestingActivity testing = startTest("Unlimited").get();
		QuestionObject first = TestingActivity.questionList.get(0);
		View row = page(testing, 0).getChildAt(0);
		Gallery strip = (Gallery) testing.findViewById(R.id.gallery_index_question);

		// Answer b is index 1; picking it also activates cell 0 of the index strip.
		row.findViewById(R.id.answer_b).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(first.getListChoiseContent().get(1).isUserChoise());
		assertTrue(strip.getAdapter().getView(0, null, strip).isActivated());

		// A second tap moves the pick from b to c, leaving one choice set.
		row.findViewById(R.id.answer_c).performClick();
		assertFalse(first.getListChoiseContent().get(1).isUserChoise());
		assertTrue(first.getListChoiseContent().get(2).isUserChoise());
		// "Unlimited": no countdown in the action bar.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("", timeItem(testing).getText().toString());
	}

	@Test
	public void countdownVibratesOnItsLastSecondAndItsEndTurnsOnReview() throws Exception {
		TestingActivity testing = startTest("10 minutes").get();

		// At 599 s of 600, review is still off, but the 1000 ms vibration of the last second has
		// started.
		ShadowLooper.idleMainLooper(599, TimeUnit.SECONDS);
		assertFalse(GlobalValue.isReview);
		Vibrator vibrator = (Vibrator) testing.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(1000, shadowOf(vibrator).getMilliseconds());

		// The final second ends the countdown, turns on review and shows End of time.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(GlobalValue.isReview);
		assertEquals("End of time", timeItem(testing).getText().toString());
	}

	@Test
	public void backDuringTheTestAsksToConfirmAndInReviewLeaves() throws Exception {
		TestingActivity testing = startTest("Unlimited").get();

		// During the test, back shows a confirm dialog instead of leaving; its positive button
		// finishes the screen.
		testing.onBackPressed();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		assertFalse(testing.isFinishing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(testing.isFinishing());

		TestingActivity review = startTest("Unlimited").get();
		// In review, back leaves at once, with no dialog.
		GlobalValue.isReview = true;
		review.onBackPressed();
		assertTrue(review.isFinishing());
	}

	@Test
	public void submitScoresAndAnUnansweredQuestionCountsWrong() throws Exception {
		AppTestSupport.startMainScreen();
		saveChoices(5, 2, "10 minutes", "Random");
		// Questions 0 to 2 are answered right and question 3 wrong by taking the next index, e.g.
		// right 3 gives (3 + 1) % 4 = 0; question 4 is left unanswered.
		for (int i = 0; i < 5; i++) {
			QuestionObject question = MainCategoryActivity.listQuestionLocal.get(i);
			TestingActivity.questionList.add(question);
			if (i < 3) {
				choose(question, rightChoice(question));
			} else if (i == 3) {
				choose(question, (rightChoice(question) + 1) % 4);
			}
		}
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		// Before Submit the result panel stays hidden.
		assertEquals(View.GONE, result.findViewById(R.id.result_layout_above).getVisibility());

		result.findViewById(R.id.submit_btn).performClick();
		// The unanswered question adds nothing: 3 right of 5 gives 60 %, and Submit turns on
		// review.
		assertEquals("(3 of 5)", ((TextView) result.findViewById(R.id.answer_correct_of_total)).getText().toString());
		assertEquals("60 %", ((TextView) result.findViewById(R.id.answer_correct_percent)).getText().toString());
		assertEquals(View.VISIBLE, result.findViewById(R.id.result_layout_above).getVisibility());
		assertTrue(GlobalValue.isReview);

		// In review the result is scored at once; 2 of 3 is 66.7 %, the percent to one digit.
		TestingActivity.questionList.remove(4);
		// Index 4 went first, so removing index 0 did not shift it. Two right answers and one
		// wrong one remain, and the saved count is set to match these 3.
		TestingActivity.questionList.remove(0);
		preferences.putNumber_Of_Question_In_A_Testing(3);
		ResultActivity again = Robolectric.buildActivity(ResultActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("66.7 %", ((TextView) again.findViewById(R.id.answer_correct_percent)).getText().toString());
		// In review the Submit button is hidden.
		assertEquals(View.GONE, again.findViewById(R.id.submit_btn).getVisibility());
	}

	@Test
	public void aReviewRowReusedForAnUnansweredQuestionDropsTheOldPointLabel() throws Exception {
		AppTestSupport.startMainScreen();
		ArrayList<QuestionObject> questions = new ArrayList<QuestionObject>();
		questions.add(MainCategoryActivity.listQuestionLocal.get(0));
		questions.add(MainCategoryActivity.listQuestionLocal.get(1));
		// Only the first question is answered; the second has no pick.
		choose(questions.get(0), rightChoice(questions.get(0)));
		GlobalValue.isReview = true;
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		QuestionAdapter adapter = new QuestionAdapter(RuntimeEnvironment.getApplication(), questions);

		// The review row for an answered question shows its point label.
		View row = adapter.getView(0, null, list);
		TextView mark = (TextView) row.findViewById(R.id.answer_lb);
		assertEquals(View.VISIBLE, mark.getVisibility());
		// Passing the row back as convertView reuses it for the unanswered question, which has to
		// hide the label the row showed before.
		assertEquals(row, adapter.getView(1, row, list));
		assertEquals(View.GONE, mark.getVisibility());
	}

	@Test
	public void tapOnAResultCellBringsTheTestBackOnThatPageAndShowsTheReviewMarks() throws Exception {
		ActivityController<TestingActivity> controller = startTest("10 minutes");
		TestingActivity testing = controller.get();
		QuestionObject first = TestingActivity.questionList.get(0);
		int[] answers = { R.id.answer_a, R.id.answer_b, R.id.answer_c, R.id.answer_d };
		// Taps the right answer of the first question, on the first row of page 0.
		page(testing, 0).getChildAt(0).findViewById(answers[rightChoice(first)]).performClick();
		testing.findViewById(R.id.complete_btn).performClick();
		Intent preview = shadowOf(testing).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), preview.getComponent().getClassName());
		// Pauses the test screen as happens when the result screen covers it; it is resumed below.
		controller.pause();

		ResultActivity result = Robolectric.buildActivity(ResultActivity.class, preview).setup().get();
		ShadowLooper.idleMainLooper();
		GridView cells = (GridView) result.findViewById(R.id.result_gridview);
		// One cell for each of the 5 questions.
		assertEquals(5, cells.getAdapter().getCount());
		result.findViewById(R.id.submit_btn).performClick();
		ShadowLooper.idleMainLooper();
		// After Submit, the test screen's row shows the review mark for the right answer.
		TextView mark = (TextView) page(testing, 0).getChildAt(0).findViewById(R.id.answer_lb);
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertEquals("+1 point", mark.getText().toString());

		// Cell 3 is question index 3, which at 2 questions a page sits on page 3 / 2 = 1; the tap
		// closes the result screen.
		shadowOf(cells).performItemClick(3);
		ShadowLooper.idleMainLooper();
		assertTrue(result.isFinishing());
		// Resuming shows the test again on that page, with the review label.
		controller.resume();
		assertEquals(1, ((ViewPager) testing.findViewById(R.id.pager)).getCurrentItem());
		assertEquals(View.VISIBLE, testing.findViewById(R.id.review_lb).getVisibility());
	}
}
