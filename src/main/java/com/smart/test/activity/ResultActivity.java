/*
 * Shows the score screen for a finished test, built from the static TestingActivity.questionList
 * and the limits stored in GlobalValue.sharePreference. onCreate reads the elapsed-time and
 * question-type extras, wires the views, then posts a task that turns each question into a grid
 * cell of letter answers. Scoring (checkAnswer) runs either when the submit button is pressed or
 * at once if GlobalValue.isReview is already set. Tapping a cell broadcasts GO_PAGE_ACTION with
 * its index and closes this screen, and a banner ad is shown only after the app start count passes
 * GlobalValue.startAd.
 */
package com.smart.test.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.smart.test.adapter.ListQuestionResultGridViewAdapter;
import com.smart.test.app.BaseActivity;
import com.smart.test.app.GlobalValue;
import com.smart.test.app.R;
import com.smart.test.model.EnglishTestSharedPreferences;
import com.smart.test.object.GridviewResulObject;
import com.smart.test.object.QuestionObject;
import com.smart.test.utils.Utilitys;

import java.util.ArrayList;

public class ResultActivity extends BaseActivity {
	private final String TAG = "ResultActivity";
	private TextView answerCorrectPercent;
	private TextView answerCorrectOfTotal;
	private TextView timeCompleteLb;
	private ProgressBar answerPercentProgressBar;
	private ActionBar actionBar;
	private GridView resultGridview;
	private LinearLayout resultAbove;
	private Button submitBtn;
	private ArrayList<GridviewResulObject> list = new ArrayList<GridviewResulObject>();
	private Context context;
	private ListQuestionResultGridViewAdapter listQuestionResultGridViewAdapter;

	//admob
		private AdView adViewAdmobBanner;
		private LinearLayout layoutAdView;
	private int countAnswerCorrect;
	private String countingTimeTest = "";
	private TextView typeQuestionLb, timeLimitedLb, numberOfQuestionLb, questionLevelLb;
	private String typeQuestion = "";
	private TableRow questionLevelLayout;
	private String questionLevel = "";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		// Show the Up button in the action bar.
		actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE,
				ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.test_result);
		setContentView(R.layout.activity_result);
		// Missing extras are swallowed here, so the two labels stay at their "" defaults.
		try {
			Bundle bundle = getIntent().getExtras();
			countingTimeTest = bundle.getString("COUNTING_TIME_TEST");
			typeQuestion = bundle.getString("TYPE_QUESTION");
		} catch (Exception e) {}
		init();
		initProgressBar();
		initAdmobBanner();
	}
	
	private void init()
	{
		context = this;
		answerCorrectPercent = (TextView) findViewById(R.id.answer_correct_percent);
		answerCorrectOfTotal = (TextView) findViewById(R.id.answer_correct_of_total);
		timeCompleteLb = (TextView) findViewById(R.id.time_complete_lb);
		typeQuestionLb = (TextView) findViewById(R.id.type_question);
		timeLimitedLb = (TextView) findViewById(R.id.time_limited);
		numberOfQuestionLb = (TextView) findViewById(R.id.number_of_question);
		questionLevelLb = (TextView) findViewById(R.id.question_level);
		questionLevelLayout = (TableRow) findViewById(R.id.question_level_layout);
		
		timeCompleteLb.setText(countingTimeTest);
		typeQuestionLb.setText(typeQuestion);
		timeLimitedLb.setText(GlobalValue.sharePreference.getTimeTest());
		questionLevelLb.setText(GlobalValue.sharePreference.getLevelTest());
		numberOfQuestionLb.setText(GlobalValue.sharePreference.getNumber_Of_Question_In_A_Testing() + "");
		
		resultGridview = (GridView) findViewById(R.id.result_gridview);
		
		// The adapter wraps the same list instance that the posted task fills later, so
		// notifyDataSetChanged is enough to show the rows.
		listQuestionResultGridViewAdapter = new ListQuestionResultGridViewAdapter(context, list);
		resultGridview.setAdapter(listQuestionResultGridViewAdapter);
		resultGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// The grid position is sent as the question index, which assumes cells are in the
				// same order as questionList.
				Intent i = new Intent(GO_PAGE_ACTION);
				i.putExtra(QUESTION_INDEX, index);
				context.sendBroadcast(i);
				finish();
			}
		});
		
		resultAbove = (LinearLayout) findViewById(R.id.result_layout_above);
		
		submitBtn = (Button) findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isReview is set before scoring and stays set in GlobalValue, so any later
				// opening of this screen scores immediately in the posted task.
				Intent i = new Intent("REVIEW");
				GlobalValue.isReview = true;
				context.sendBroadcast(i);
				submitEvent();
			} 
		});
		
		// Posted so it runs after onCreate returns, by which time initProgressBar has set
		// answerPercentProgressBar, which checkAnswer needs.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				// TestingActivity.questionList must hold at least the configured number of
				// questions, or get(i) throws.
				for (int i = 0; i < GlobalValue.sharePreference.getNumber_Of_Question_In_A_Testing(); i++) {
					list.add(convertQuestionItemToResult(TestingActivity.questionList.get(i)));
				}
				
				if (GlobalValue.isReview) {
					submitEvent();
				} else {
					listQuestionResultGridViewAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void submitEvent() {
		resultAbove.setVisibility(View.VISIBLE);
		submitBtn.setVisibility(View.GONE);
		checkAnswer();
		listQuestionResultGridViewAdapter.notifyDataSetChanged();
	}
	
	private void checkAnswer() {
		// Reset first so repeated calls do not add to an earlier count.
		countAnswerCorrect = 0;
		for (int i = 0; i < list.size(); i++) {
			GridviewResulObject item = list.get(i);
			// An unanswered question keeps answer "" and is marked FAIL whenever one of its
			// choices is flagged true.
			if (item.getAnswer().equals(item.getAnswerFinal())) {
				item.setStatus(GridviewResulObject.Status.TRUE);
				countAnswerCorrect ++;
			}
			else
				item.setStatus(GridviewResulObject.Status.FAIL);
		}
		answerCorrectOfTotal.setText("(" + countAnswerCorrect + " of " + list.size() + ")");
		
		log.e(TAG, "Correct total = " + countAnswerCorrect);
		
		// Max is the question count and progress the correct count, so 7 of 9 fills the bar 7/9 of
		// the way.
		answerPercentProgressBar.setMax(list.size());
		answerPercentProgressBar.setProgress(countAnswerCorrect);
		
		// The percentage is rounded to one digit (7 of 9 gives 77.8). An empty list shows 0 %.
		double answerPercent = Utilitys.roundOneDigit((countAnswerCorrect * 100.0) / list.size());
		answerCorrectPercent.setText(answerPercent + " %");
		
		// When the rounded value has no digit after the dot, it is shown cast to int, so 9 of 9
		// reads "100 %" rather than "100.0 %".
		if (Utilitys.getNumberAfterDot(answerPercent) == 0)
			answerCorrectPercent.setText((int)(answerPercent) + " %");
	}
	
	/**
	 * Maps a question to a grid cell: the first choice the user picked becomes answer and the
	 * first choice flagged true becomes answerFinal, by position 0 to 3 as A to D. With no pick,
	 * the answer stays "" and the status stays NORMAL.
	 */
	private GridviewResulObject convertQuestionItemToResult(QuestionObject questionItem) {
		String answer = "";
		String answerFinal = "";
		GridviewResulObject.Status status = GridviewResulObject.Status.NORMAL;
		for (int i = 0; i < questionItem.getListChoiseContent().size(); i ++) {
			if (questionItem.getListChoiseContent().get(i).isUserChoise()) {
				status = GridviewResulObject.Status.DONE;
				// A pick past the fourth choice sets status DONE but leaves answer "".
				switch (i) {
					case 0:
						answer = "A";
						break;
					case 1:
						answer = "B";
						break;
					case 2:
						answer = "C";
						break;
					case 3:
						answer = "D";
						break;
	
					default:
						break;
				}
				// Only the first picked choice counts.
				break;
			}
		}
		
		for (int i = 0; i < questionItem.getListChoiseContent().size(); i ++) {
			if (questionItem.getListChoiseContent().get(i).isTrue()) {
				switch (i) {
					case 0:
						answerFinal = "A";
						break;
					case 1:
						answerFinal = "B";
						break;
					case 2:
						answerFinal = "C";
						break;
					case 3:
						answerFinal = "D";
						break;
	
					default:
						break;
				}
				// Only the first correct choice counts.
				break;
			}
		}
		
		// The cell label is the question's own index as text, not its grid position.
		return new GridviewResulObject(questionItem.getIndex() + "", answer, answerFinal, status);
	}
	
	private void initProgressBar() {
		answerPercentProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (adViewAdmobBanner != null) {
			adViewAdmobBanner.resume();
		}
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				break;
		}

		return true;
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// The ad is torn down before super.onDestroy so the view is detached while the activity
		// still exists.
		destroyAdmobBanner();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (adViewAdmobBanner != null) {
			adViewAdmobBanner.pause();
		}
		super.onPause();
	}
	
	private void destroyAdmobBanner()
	{
		if(adViewAdmobBanner != null)
		{
			// The ad view is removed from its container before destroy so the layout no longer
			// holds it.
			layoutAdView.removeAllViews();
			adViewAdmobBanner.pause();
			adViewAdmobBanner.destroy();
		}
	}

	private void initAdmobBanner() {
		
		try {
			// The preferences are created here if GlobalValue has none yet, since the threshold
			// check reads them.
			if (GlobalValue.sharePreference == null) {
				GlobalValue.sharePreference = new EnglishTestSharedPreferences(this);
			}
			// Ads are skipped until the start count has passed the threshold.
			if (GlobalValue.sharePreference.getCountStartApp() <= GlobalValue.startAd) {
				return;
			}
		} catch (Exception e) {
		}

		// Any earlier banner is released before a new one replaces it.
		if (adViewAdmobBanner != null) {
			layoutAdView.removeAllViews();
			adViewAdmobBanner.pause();
			adViewAdmobBanner.destroy();
		}
		
		if (layoutAdView == null )
			layoutAdView = (LinearLayout) findViewById(R.id.adview);
		
		log.e(TAG, "init Admob Banner");

		adViewAdmobBanner = new AdView(this);
		adViewAdmobBanner.setAdSize(AdSize.SMART_BANNER);
		adViewAdmobBanner.setAdUnitId(getString(R.string.ad_unit_id));
		// A default request with no extra targeting.
		AdRequest adRequest = new AdRequest.Builder().build();

		adViewAdmobBanner.loadAd(adRequest);
		// The banner is attached to layoutAdView only once an ad loads, so the slot stays empty
		// until then.
		adViewAdmobBanner.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				layoutAdView.removeAllViews();
				layoutAdView.addView(adViewAdmobBanner);
			}
		});
	}
}
