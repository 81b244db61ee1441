/*
 * Splits a question list into pages for a view pager, giving each page a fragment that holds a
 * consecutive slice of questions. The slice size comes from a shared preference, and the page
 * count comes from a global value. Titles mark the last page as the finish page; the other pages
 * show a page number or, when each page holds one question, a question number.
 */
package com.smart.test.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.smart.test.app.GlobalValue;
import com.smart.test.app.R;
import com.smart.test.fragment.TestingFragmentPager;
import com.smart.test.object.QuestionObject;
import com.smart.test.utils.DLog;

import java.util.ArrayList;

public class QaFragmentPagerAdapter extends FragmentPagerAdapter {
	private Context context;
	private DLog log = new DLog();
	/**
	 * This initial empty list is replaced by the one passed to the constructor.
	 */
	private ArrayList<QuestionObject> questionList = new ArrayList<QuestionObject>();

	public QaFragmentPagerAdapter(FragmentManager fm, Context context, ArrayList<QuestionObject> questionList) {
		super(fm);
		this.context = context;
		this.questionList = questionList;
	}

	@Override
	public Fragment getItem(int pageIndex) {
		int numberInPage = GlobalValue.sharePreference.getNumber_In_A_Page();
		// With 5 questions per page, page index 2 starts at 10 and takes indices 10 to 14; indices
		// past the end are skipped, so the last page can be shorter.
		int startIndexQuestionInPage = pageIndex * numberInPage;
		ArrayList<QuestionObject> subQuestionList = new ArrayList<QuestionObject>();
		for (int i = startIndexQuestionInPage; i < startIndexQuestionInPage + numberInPage; i++) {
			if (i < questionList.size()) {
				subQuestionList.add(questionList.get(i));
			}
		}

		TestingFragmentPager myFragment = new TestingFragmentPager(subQuestionList, pageIndex);
		Bundle data = new Bundle();
		// The page number passed to the fragment is one-based, so index 0 is stored as 1.
		data.putInt("current_page", pageIndex + 1);
		myFragment.setArguments(data);
		return myFragment;
	}

	@Override
	public int getCount() {
		return GlobalValue.numberPage;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title = null;
		// The last page, position numberPage minus 1, gets the finish title instead of a number.
		if (position + 1 == GlobalValue.numberPage) {
			title = context.getString(R.string.finish);
		} else {
			title = context.getString(R.string.page_number, position + 1, GlobalValue.numberPage);
			try {
				// With one question per page, the page number equals the question number, so the
				// question title format is used instead.
				if (GlobalValue.sharePreference.getNumber_In_A_Page()==1) {
					title = context.getString(R.string.question_number, position + 1, GlobalValue.numberPage);
				}
			} catch (Exception e) {

			}
		}

		return title;
	}

}
