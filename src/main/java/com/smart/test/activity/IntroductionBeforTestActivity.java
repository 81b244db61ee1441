/*
 * Lets the user pick test settings (question count, questions per page, time limit and level) from
 * four spinners, saves them to shared preferences, and opens TestingActivity. Each spinner's
 * listener writes the chosen item into a field. init then sets each field from the saved
 * preferences and moves its spinner to the matching entry, using defaults when nothing is saved.
 * The Start button goes ahead only when MainCategoryActivity's static question list is non-empty;
 * otherwise a toast reports a data error. The title from the TEST_TYPE extra is shown in the
 * action bar and passed on to TestingActivity.
 */
package com.smart.test.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.smart.test.app.BaseActivity;
import com.smart.test.app.GlobalValue;
import com.smart.test.app.R;
import com.smart.test.model.EnglishTestSharedPreferences;

public class IntroductionBeforTestActivity extends BaseActivity {
	private final String TAG = "INTRODUCTION_BEFOR_TEST";
	private Context context;
	private Spinner spinnerNumberOfQuestions;
	private ArrayAdapter<Integer> numberOfQuestionsAdapter;
	/**
	 * Spinner positions index these arrays. A saved setting must equal an entry exactly for its
	 * spinner to be preselected.
	 */
	private Integer[] numberOfQuestionsArray = new Integer[] { 5, 10, 15 };
	private Integer[] numberOfQuestionInPageArray = new Integer[] { 1, 2, 3 };
	private String[] timeTestArray = new String[] { "Unlimited", "10 minutes",
			"20 minutes", "30 minutes", "45 minutes" };
	/**
	 * The last entry, "Random", is the default level when none has been saved.
	 */
	public static String[] levelArray = new String[] { "Elementary",
			"Intermediate", "Advanced", "Random" };

	private Spinner spinnerNumberOfQuestionInPage;

	private ArrayAdapter<Integer> numberOfQuestionInPageAdapter;

	private Spinner spinnerTimeTest;

	private ArrayAdapter<String> timeTestAdapter;

	private Spinner spinnerLevel;

	private ArrayAdapter<String> levelAdapter;

	private Button startBtn;

	private String title = "";

	private String level;

	private String timeTest;

	private int numberOfQuestions;

	private int numberInPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature((long) Window.FEATURE_ACTION_BAR);

		actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE,
				ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_introduction_befor_test);
		this.context = this;
		// Created here if no other screen has done so, because init reads the saved settings
		// straight away.
		if (GlobalValue.sharePreference == null) {
			GlobalValue.sharePreference = new EnglishTestSharedPreferences(
					getBaseContext());
		}

		// getExtras() returns null when there are no extras, and the resulting exception selects
		// the introduction title instead. If extras exist but lack the key, title ends up null
		// rather than the fallback.
		try {
			title = getIntent().getExtras().getString("TEST_TYPE");
		} catch (Exception e) {
			title = getString(R.string.introduction);

		}
		actionBar.setTitle(title);
		init();

	}

	private void init() {
		spinnerNumberOfQuestions = (Spinner) findViewById(R.id.spinner_number_of_question);
		spinnerNumberOfQuestionInPage = (Spinner) findViewById(R.id.spinner_questions_in_page);
		spinnerTimeTest = (Spinner) findViewById(R.id.spinner_time_test);
		spinnerLevel = (Spinner) findViewById(R.id.spinner_level);

		// Each spinner shows its closed state with item_spinner and its open list as single-choice
		// rows.
		numberOfQuestionsAdapter = new ArrayAdapter<Integer>(context,
				R.layout.item_spinner, numberOfQuestionsArray);
		numberOfQuestionsAdapter
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinnerNumberOfQuestions.setAdapter(numberOfQuestionsAdapter);
		spinnerNumberOfQuestions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// getItem returns an Integer, which is unboxed into the int field.
				numberOfQuestions = numberOfQuestionsAdapter.getItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		numberOfQuestionInPageAdapter = new ArrayAdapter<Integer>(context,
				R.layout.item_spinner, numberOfQuestionInPageArray);
		numberOfQuestionInPageAdapter
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinnerNumberOfQuestionInPage.setAdapter(numberOfQuestionInPageAdapter);
		spinnerNumberOfQuestionInPage
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						numberInPage = numberOfQuestionInPageAdapter
								.getItem(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		levelAdapter = new ArrayAdapter<String>(context,
				R.layout.item_spinner, levelArray);
		levelAdapter
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinnerLevel.setAdapter(levelAdapter);
		spinnerLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				level = levelAdapter.getItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		timeTestAdapter = new ArrayAdapter<String>(context,
				R.layout.item_spinner, timeTestArray);
		timeTestAdapter
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinnerTimeTest.setAdapter(timeTestAdapter);
		spinnerTimeTest.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				timeTest = timeTestAdapter.getItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// A saved count of 0 means none was saved, and the field takes 5, the first entry, which
		// is the spinner's position already. For example, a saved 10 matches at i = 1, so the
		// spinner shows "10".
		numberOfQuestions = GlobalValue.sharePreference
				.getNumber_Of_Question_In_A_Testing();
		if (numberOfQuestions != 0) {
			for (int i = 0; i < numberOfQuestionsArray.length; i++) {
				if (numberOfQuestions == numberOfQuestionsArray[i]) {
					spinnerNumberOfQuestions.setSelection(i);
					break;

				}
			}
		} else {
			numberOfQuestions = numberOfQuestionsArray[0];
		}

		// Same scheme as the question count: 0 means none was saved and gives 1 per page; a saved
		// 3 selects index 2.
		numberInPage = GlobalValue.sharePreference.getNumber_In_A_Page();
		if (numberInPage != 0) {
			for (int i = 0; i < numberOfQuestionInPageArray.length; i++) {
				if (numberInPage == numberOfQuestionInPageArray[i]) {
					spinnerNumberOfQuestionInPage.setSelection(i);
					break;

				}
			}
		} else {
			numberInPage = numberOfQuestionInPageArray[0];
		}

		// An empty string means no time limit was saved. A saved "20 minutes" matches at i = 2 and
		// selects that entry.
		timeTest = GlobalValue.sharePreference.getTimeTest();
		if (!timeTest.equals("")) {
			for (int i = 0; i < timeTestArray.length; i++) {
				if (timeTest.equals(timeTestArray[i])) {
					spinnerTimeTest.setSelection(i);
					break;

				}
			}
		} else {
			// The spinner is moved to the default too, or its initial selection callback would
			// overwrite this field with index 0, "Unlimited".
			timeTest = "10 minutes";
			spinnerTimeTest.setSelection(timeTestAdapter.getPosition(timeTest));
		}

		// Levels are matched by exact name; for example, a saved "Advanced" selects index 2.
		level = GlobalValue.sharePreference.getLevelTest();
		if (!level.equals("")) {
			for (int i = 0; i < levelArray.length; i++) {
				if (level.equals(levelArray[i])) {
					spinnerLevel.setSelection(i);
					break;

				}
			}
		} else {
			// The default level is the last entry, "Random", and the spinner is moved to it, or its
			// initial selection callback would replace the field with "Elementary".
			level = levelArray[levelArray.length - 1];
			spinnerLevel.setSelection(levelArray.length - 1);
		}

		startBtn = (Button) findViewById(R.id.start_btn);
		startBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Handler() is created on the main thread, so the check runs on a later pass of
				// the main looper instead of inside the click callback.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						// The question list is held statically by MainCategoryActivity. When it is
						// null or empty, the user stays on this screen and sees the error toast.
						if (MainCategoryActivity.listQuestionLocal == null
								|| MainCategoryActivity.listQuestionLocal
										.size() <= 0) {

							Toast.makeText(context,
									getString(R.string.data_error),
									Toast.LENGTH_LONG).show();

						} else {
							// The global review flag is cleared before a new test starts.
							GlobalValue.isReview = false;
							// All four settings are saved before the test starts, so init
							// preselects them the next time this screen opens.
							GlobalValue.sharePreference
									.putNumber_Of_Question_In_A_Testing(numberOfQuestions);
							GlobalValue.sharePreference
									.putNumber_Of_A_Page(numberInPage);
							GlobalValue.sharePreference.putTimeTest(timeTest);
							GlobalValue.sharePreference.putLevelTest(level);

							Intent i = new Intent(context,
									TestingActivity.class);
							// The screen title is passed on under the same TEST_TYPE key it
							// arrived with.
							i.putExtra("TEST_TYPE", title);
							startActivity(i);
						}

					}
				});
			}
		});
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The Up button finishes this activity directly, and every menu item is reported as
		// handled by returning true.
		int itemId = item.getItemId();
		switch (itemId) {

		case android.R.id.home:
			this.finish();
			break;

		default:
			break;
		}

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
