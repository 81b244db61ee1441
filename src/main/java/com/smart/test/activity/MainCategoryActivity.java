/*
 * Builds the main menu screen: category tiles open other screens, one background task loads the
 * question bank into the shared static lists, and a second fetches promoted apps for four slots.
 * onCreate must call init first, because init sets the context and db that both tasks and the
 * progress dialog use. UpdateQuestion imports the JSON asset when the question table is empty,
 * turns each row into a QuestionObject sorted by level, then dismisses the dialog shown by
 * initListQuestionLocal. ExtendAppTask stores downloaded app rows when online, reads them back
 * into listExtendApp and hands off to updateExtendApp on the main thread. Cursors and the database
 * stay open until onDestroy closes them.
 */
package com.smart.test.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.smart.test.app.BaseActivity;
import com.smart.test.app.GlobalValue;
import com.smart.test.app.R;
import com.smart.test.model.EnglishTestSharedPreferences;
import com.smart.test.model.MyDatabase;
import com.smart.test.object.ChoiseContentObject;
import com.smart.test.object.ExtendAppObject;
import com.smart.test.object.QuestionObject;
import com.smart.test.object.QuestionTyle;
import com.smart.test.service.ServiceUtility;
import com.smart.test.utils.Utilitys;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MainCategoryActivity extends BaseActivity {

	private LinearLayout firstCategory, secondCategory, thirdCategory, fourCategory, learnMore;
	private Context context;
	private MyDatabase db;
	private Cursor cursor, cursor_extend_app;
	private ProgressDialog progressDialog;

	/**
	 * Filled by ExtendAppTask in table order and read by updateExtendApp; rows are only appended
	 * here, never cleared.
	 */
	public ArrayList<ExtendAppObject> listExtendApp = new ArrayList<ExtendAppObject>();
	private final String TAG = "Main Category Activity";

	private ExtendAppTask extendAppTask;
	private ImageLoader imageLoader;
	boolean isApp_0_install, isApp_1_install, isApp_2_install, isApp_3_install;
	/**
	 * Extra key under which categoryEvent and LearnMorecategoryEvent put the chosen category
	 * index.
	 */
	public static final String CATEGORY_INDEX = "CATEGORY_INDEX";
	/**
	 * Static, so the lists outlive this screen; UpdateQuestion clears all four before refilling.
	 * listQuestionLocal gets every parsed question, and the _a, _b and _c lists get only those
	 * whose level is exactly "a", "b" or "c".
	 */
	public static ArrayList<QuestionObject> listQuestionLocal = new ArrayList<QuestionObject>();
	public static ArrayList<QuestionObject> listQuestionLocal_a = new ArrayList<QuestionObject>();
	public static ArrayList<QuestionObject> listQuestionLocal_b = new ArrayList<QuestionObject>();
	public static ArrayList<QuestionObject> listQuestionLocal_c = new ArrayList<QuestionObject>();

	private LinearLayout app_0_view, app_1_view, app_2_view, app_3_view;

	private TextView install_app_0, install_app_1, install_app_2, install_app_3;

	private ImageView app_0, app_1, app_2, app_3;

	protected DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_main_category);

		GlobalValue.sharePreference = new EnglishTestSharedPreferences(getBaseContext());
		
		// Must come before initListQuestionLocal, whose dialog is built with context, and before
		// both tasks, which use db.
		init();
		
		initListQuestionLocal();
		
		initImageLoader();
		extendAppTask = new ExtendAppTask();
		extendAppTask.execute();
	}
	
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// Empty or failed URIs show the launcher icon; RGB_565 stores two bytes per pixel instead
		// of four, and the fade-in lasts 0 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(0)).build();
	}
	
	@SuppressLint("InlinedApi")
	private void initListQuestionLocal() {
		// From Honeycomb on, the dialog uses the light Holo theme; older versions get the default
		// one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		} else {
			progressDialog = new ProgressDialog(context);
		}
		// Not cancelable, so the screen stays blocked until UpdateQuestion.onPostExecute dismisses
		// the dialog.
		progressDialog.setCancelable(false);
		progressDialog.setTitle(getString(R.string.wait));
		progressDialog.setMessage(getString(R.string.load_data));
		progressDialog.show();
		UpdateQuestion getDataUpdate = new UpdateQuestion();
		getDataUpdate.execute();
		log.e(TAG, "listQuestionLocal size = " + listQuestionLocal.size());
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void startAsyncTaskInParallel(UpdateQuestion task) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * Reads the whole bundled question asset as UTF-8 text. On IOException it returns null, which
	 * doInBackground passes straight to db.insertQuestionData.
	 */
	private String loadJSONFromAsset() {
		String json = null;
		try {

			InputStream is = getAssets().open("English/english_data.json");

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");

		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;

	}

	private void init() {
		context = this;
		db = new MyDatabase(context);

		firstCategory = (LinearLayout) findViewById(R.id.first_action);
		secondCategory = (LinearLayout) findViewById(R.id.second_action);
		thirdCategory = (LinearLayout) findViewById(R.id.third_action);
		fourCategory = (LinearLayout) findViewById(R.id.four_action);

		// The first tile opens the introduction screen instead of going through categoryEvent.
		firstCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, IntroductionBeforTestActivity.class);
				startActivity(i);
			}
		});

		secondCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tiles pass indexes 0, 2 and 3 to categoryEvent; index 1 is not sent from
				// this screen.
				categoryEvent(0);
			}
		});

		thirdCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				categoryEvent(2);
			}
		});

		fourCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				categoryEvent(3);
			}
		});

	}

	/**
	 * Reads listExtendApp.get(0) to get(3), so it needs at least four rows. With fewer, get throws
	 * before any slot is made visible, and the catch in onPostExecute swallows it.
	 */
	private void updateExtendApp() {
		app_0_view = (LinearLayout) findViewById(R.id.app_0_view);
		app_1_view = (LinearLayout) findViewById(R.id.app_1_view);
		app_2_view = (LinearLayout) findViewById(R.id.app_2_view);
		app_3_view = (LinearLayout) findViewById(R.id.app_3_view);

		final LinearLayout[] extendAppView = { app_0_view, app_1_view, app_2_view, app_3_view };

		app_0 = (ImageView) findViewById(R.id.app_1);
		app_1 = (ImageView) findViewById(R.id.logo_compass_map);
		app_2 = (ImageView) findViewById(R.id.logo_story);
		app_3 = (ImageView) findViewById(R.id.logo_wiki);

		final ImageView[] extendAppIcon = { app_0, app_1, app_2, app_3 };

		install_app_0 = (TextView) findViewById(R.id.app_1_lb);
		install_app_1 = (TextView) findViewById(R.id.compss_map_install_lb);
		install_app_2 = (TextView) findViewById(R.id.story_install_lb);
		install_app_3 = (TextView) findViewById(R.id.wiki_install_lb);

		isApp_0_install = Utilitys.appInstalledOrNot(context, listExtendApp.get(0).getPackageName());
		isApp_1_install = Utilitys.appInstalledOrNot(context, listExtendApp.get(1).getPackageName());
		isApp_2_install = Utilitys.appInstalledOrNot(context, listExtendApp.get(2).getPackageName());
		isApp_3_install = Utilitys.appInstalledOrNot(context, listExtendApp.get(3).getPackageName());

		// Install state is taken once, when the slots are filled; the click handlers read this
		// array, so an app installed afterwards still opens its store page until the slots are
		// rebuilt.
		final boolean[] appInstalled = { isApp_0_install, isApp_1_install, isApp_2_install, isApp_3_install };

		// A slot's install label is shown only when its app is not installed.
		install_app_0.setVisibility(isApp_0_install ? View.GONE : View.VISIBLE);
		install_app_1.setVisibility(isApp_1_install ? View.GONE : View.VISIBLE);
		install_app_2.setVisibility(isApp_2_install ? View.GONE : View.VISIBLE);
		install_app_3.setVisibility(isApp_3_install ? View.GONE : View.VISIBLE);

		// Each of the four slots pairs listExtendApp[i] with extendAppView[i] and
		// extendAppIcon[i]; rows past the fourth have no slot.
		for (int i = 0; i < listExtendApp.size() && i < extendAppView.length; i++) {
			log.e(TAG, listExtendApp.get(i).getPackageName().toString());
			final int position = i;
			try {
				extendAppView[i].setVisibility(View.VISIBLE);
				// If showing a slot or starting its image load throws, the error is dropped and
				// the click handler below is still attached.
				imageLoader.displayImage(listExtendApp.get(i).getImageUrl(), extendAppIcon[i], options);
			} catch (Exception ex) {
			}

			// Launch the app if it is installed, otherwise open its store page
			extendAppView[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// position is a final copy of i, so each listener reads its own row rather
						// than the loop's last value.
						String app_id = listExtendApp.get(position).getPackageName();
						if (appInstalled[position]) {
							Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(app_id);
							startActivity(LaunchIntent);
							log.e("home", "App already installed om your phone");
						} else {
							Utilitys.getAppFromGoogleMarket(context, app_id);
							log.e("home", "NO");
						}
					} catch (Exception ex) {

					}
				}
			});
		}

	}

	/**
	 * The slide animation is applied after startActivity, so it plays on the transition to the tab
	 * screen.
	 */
	private void categoryEvent(int n) {
		Intent i = new Intent(context, TabCategoryActivity.class);
		i.putExtra(CATEGORY_INDEX, n);
		startActivity(i);

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	/**
	 * Same as categoryEvent but opens the learn-more tab screen, with no custom animation.
	 */
	private void LearnMorecategoryEvent(int n) {
		Intent i = new Intent(context, LearnMoreTabCategoryActivity.class);
		i.putExtra(CATEGORY_INDEX, n);
		startActivity(i);
	}

	private class ExtendAppTask extends AsyncTask<Void, Integer, Boolean> {
		public ExtendAppTask() {
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// When offline, the download is skipped and the rows stored by an earlier run are
				// read and shown.
				if (Utilitys.hasConnection(context)) {
					try {
						ArrayList<ExtendAppObject> tmp = ServiceUtility.getExtendApp(GlobalValue.extendAppUrl);
						// The old rows are cleared only after the download has returned, so a
						// failed download keeps the previous data, which is read below.
						db.clearExtendAppData();
						db.insertExtendAppData(tmp);
					} catch (Exception ex) {
					}
				}

				cursor_extend_app = db.getExtendAppData();
				log.e(TAG, "extends table size =  " + cursor_extend_app.getCount());
				ExtendAppObject extendNewObj;

				// Each stored row becomes one ExtendAppObject. The cursor is left open here, and
				// onDestroy closes it.
				for (int i = 0; i < cursor_extend_app.getCount(); i++) {
					cursor_extend_app.moveToPosition(i);
					int stt = cursor_extend_app.getInt(cursor_extend_app.getColumnIndex(MyDatabase.stt));
					String name = cursor_extend_app.getString(cursor_extend_app.getColumnIndex(MyDatabase.name));
					String packageName = cursor_extend_app.getString(cursor_extend_app.getColumnIndex(MyDatabase.package_name));
					String image_url = cursor_extend_app.getString(cursor_extend_app.getColumnIndex(MyDatabase.image_url));
					String description = cursor_extend_app.getString(cursor_extend_app.getColumnIndex(MyDatabase.description));
					extendNewObj = new ExtendAppObject(stt, name, description, packageName, image_url);
					listExtendApp.add(extendNewObj);
				}
				return true;
			} catch (Exception ex) {
				// An exception while reading ends the loop, but rows already added stay in
				// listExtendApp.
				return false;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The Boolean result is not checked: unless the task was cancelled, the slots are
			// filled from whatever listExtendApp holds, and any exception is swallowed.
			if (!isCancelled()) {
				try {
					updateExtendApp();
				} catch (Exception ex) {

				}
			} else {
				log.e(TAG, "Play list ID is NULL");
			}

		}
	}

	class UpdateQuestion extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			cursor = db.getData();
			// An empty bank is first filled from the JSON asset, then read as below.
			if (cursor.getCount() == 0) {
				cursor.close();
				db.insertQuestionData(loadJSONFromAsset());
				cursor = db.getData();
			}
			// If the table is still empty after the import, nothing is cleared, the static lists
			// keep their previous contents, and onPostExecute only dismisses the dialog.
			if (cursor == null || cursor.getCount() == 0) {
				return null;
			} else {

				listQuestionLocal.clear();
				listQuestionLocal_a.clear();
				listQuestionLocal_b.clear();
				listQuestionLocal_c.clear();

				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					int id = cursor.getInt(cursor.getColumnIndex(MyDatabase.KEY_ID));
					int stt = cursor.getInt(cursor.getColumnIndex(MyDatabase.STT));
					String content = cursor.getString(cursor.getColumnIndex(MyDatabase.QUESTION_CONTENT));
					String a = cursor.getString(cursor.getColumnIndex(MyDatabase.A));
					String b = cursor.getString(cursor.getColumnIndex(MyDatabase.B));
					String c = cursor.getString(cursor.getColumnIndex(MyDatabase.C));
					String d = cursor.getString(cursor.getColumnIndex(MyDatabase.D));
					String image = "";
					String answer = cursor.getString(cursor.getColumnIndex(MyDatabase.ANSWER));
					String category = "";
					String level = cursor.getString(cursor.getColumnIndex(MyDatabase.LEVEL_QUESTION));
					try {
						// The letter answer becomes a four-flag mask, e.g. "b" gives "0,1,0,0", so
						// only choice b is marked right. An unknown letter gives "", which splits
						// to one element, so rightAnswer[1] throws and the row is skipped.
						String[] rightAnswer = convertAnswerStringToArray(answer).split(",");
						ArrayList<ChoiseContentObject> choiseContentList = new ArrayList<ChoiseContentObject>();
						choiseContentList.add(new ChoiseContentObject(a, rightAnswer[0].equals("1"), false));
						choiseContentList.add(new ChoiseContentObject(b, rightAnswer[1].equals("1"), false));
						choiseContentList.add(new ChoiseContentObject(c, rightAnswer[2].equals("1"), false));
						choiseContentList.add(new ChoiseContentObject(d, rightAnswer[3].equals("1"), false));
						QuestionObject question = new QuestionObject(0, content, choiseContentList, image, QuestionTyle.SINGLE_CHOICE, category, level);
						listQuestionLocal.add(question);
						// Level matching is case-sensitive. A question with any other level is
						// kept only in listQuestionLocal.
						if (question.getLevel().equals("a")) {
							listQuestionLocal_a.add(question);
						} else if (question.getLevel().equals("b")) {
							listQuestionLocal_b.add(question);
						} else if (question.getLevel().equals("c")) {
							listQuestionLocal_c.add(question);
						}
					} catch (Exception e) {
						// A row that fails here, for example because of a null answer or an
						// unknown letter, is logged and left out of all four lists; the loop then
						// continues with the next row.
						log.error(TAG, "fillDataQuestion 1: " + e.toString());
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			log.e(TAG, "listQuestionLocal size = " + listQuestionLocal.size());
			// Runs on the main thread after all lists are filled, which lets the user leave the
			// blocking dialog.
			progressDialog.dismiss();
		}
	}

	/**
	 * Maps an answer letter, in either case, to a comma-separated mask with a 1 at that choice's
	 * position. Any other string gives "". A null argument throws, and the caller's catch handles
	 * it.
	 */
	public String convertAnswerStringToArray(String s) {
		String result = "";
		if (s.equalsIgnoreCase("a")) {
			result = "1,0,0,0";
		} else if (s.equalsIgnoreCase("b")) {
			result = "0,1,0,0";
		} else if (s.equalsIgnoreCase("c")) {
			result = "0,0,1,0";
		} else if (s.equalsIgnoreCase("d")) {
			result = "0,0,0,1";
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Below Honeycomb, the whole promoted-app area is hidden on every resume, whatever
		// ExtendAppTask loaded.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			LinearLayout extendAppLayout = (LinearLayout) findViewById(R.id.extend_app_layout);
			extendAppLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}
	
	
	@Override
	protected void onDestroy() {
		// The dialog belongs to this screen; UpdateQuestion's later dismiss then does nothing.
		progressDialog.dismiss();
		// Stops the shared ImageLoader singleton's tasks. An exception is ignored so that the
		// cursors and database below are still closed.
		try {
			ImageLoader.getInstance().stop();
		} catch (Exception e) {
		}
		// Both cursors were left open by the tasks; each is null when its task never reached the
		// query.
		if (cursor != null) {
			cursor.close();
		}
		
		if (cursor_extend_app != null) {
			cursor_extend_app.close();
		}
		if (db != null) {
			db.close();
		}
		super.onDestroy();
	}
}
